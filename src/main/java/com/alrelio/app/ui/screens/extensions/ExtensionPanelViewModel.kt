package com.alrelio.app.ui.screens.extensions

import androidx.lifecycle.ViewModel
import com.alrelio.app.data.repository.LocalRepository
import com.alrelio.app.extensions.ExtensionManager
import com.alrelio.app.extensions.JsExtensionHost
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ExtensionPanelViewModel @Inject constructor(
    private val extensionManager: ExtensionManager,
    private val localRepository: LocalRepository,
) : ViewModel() {
    /** Panel HTML by extension id, as the running scripts set it. */
    val panels = extensionManager.jsExtensionHost.panels

    /** The bridge the panel page calls as `AlreLioBridge`, the same one the extension's script has. */
    val bridge: JsExtensionHost.Bridge = extensionManager.jsExtensionHost.Bridge()

    init {
        extensionManager.start()
    }
}
