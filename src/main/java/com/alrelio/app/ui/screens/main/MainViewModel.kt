package com.alrelio.app.ui.screens.main

import androidx.lifecycle.ViewModel
import com.alrelio.app.data.repository.LocalRepository
import com.alrelio.app.extensions.ExtensionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class MainViewModel @Inject constructor(
    private val localRepository: LocalRepository,
    private val extensionManager: ExtensionManager,
) : ViewModel() {
    init {
        // The JS extensions start with the home hub, so they are running when a chat opens.
        extensionManager.start()
    }
}
