/*
 * Forwards each user action on the extensions screen to the object that owns that state, and
 * exposes those owners' flows unchanged. Built-ins switch themselves, JS install, enable and
 * delete go through ExtensionManager, and card permissions go to CardExtensionSettings. No method
 * here launches a coroutine, so each call runs synchronously on the caller's thread.
 */
package com.alrelio.app.ui.screens.extensions

import android.net.Uri
import androidx.lifecycle.ViewModel
import com.alrelio.app.data.local.CardExtensionSettings
import com.alrelio.app.data.local.JsExtensionStorage
import com.alrelio.app.data.repository.LocalRepository
import com.alrelio.app.extensions.ExtensionManager
import com.alrelio.app.extensions.builtin.BuiltinExtension
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ExtensionsViewModel @Inject constructor(
    internal val extensionManager: ExtensionManager,
    private val jsExtensionStorage: JsExtensionStorage,
    private val localRepository: LocalRepository,
    private val cardExtensionSettings: CardExtensionSettings,
) : ViewModel() {
    /**
     * These are read once at construction and hold the owners' own objects, so changes made there
     * reach the screen directly.
     */
    val builtins = extensionManager.nativeExtensions
    val jsExtensions = jsExtensionStorage.extensions
    val cardExtensions = cardExtensionSettings.cards

    fun setBuiltinEnabled(extension: BuiltinExtension, enabled: Boolean) = extension.setEnabled(enabled)

    fun install(uri: Uri) = extensionManager.installJsExtension(uri)

    fun setJsEnabled(id: String, enabled: Boolean) = extensionManager.setJsExtensionEnabled(id, enabled)

    fun uninstall(id: String) = extensionManager.deleteJsExtension(id)

    fun setCardAllowed(cardId: String, allowed: Boolean) = cardExtensionSettings.setAllowed(cardId, allowed)
}
