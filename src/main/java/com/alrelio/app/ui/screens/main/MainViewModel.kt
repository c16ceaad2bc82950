package com.alrelio.app.ui.screens.main

import android.util.Base64
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrelio.app.data.repository.LocalRepository
import com.alrelio.app.extensions.ExtensionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.net.URL
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

@HiltViewModel
class MainViewModel @Inject constructor(
    private val localRepository: LocalRepository,
    private val extensionManager: ExtensionManager,
) : ViewModel() {
    init {
        // The JS extensions start with the home hub, so they are running when a chat opens.
        extensionManager.start()
        // Scripts import character cards (a URL or base64 data) for as long as the app runs.
        extensionManager.jsExtensionHost.importCharacterCallback = { url, _, id -> importCard(id) { URL(url).readBytes() } }
        extensionManager.jsExtensionHost.importCharacterBase64Callback = { data, _, id ->
            importCard(id) { Base64.decode(data.substringAfter("base64,"), Base64.DEFAULT) }
        }
    }

    /** Imports the card [bytes] reads; the script's promise gets the new character's avatar, or null when it fails. */
    private fun importCard(callbackId: String, bytes: () -> ByteArray) = viewModelScope.launch {
        val avatar = runCatching { localRepository.importCharacter(withContext(Dispatchers.IO) { bytes() }).avatar }.getOrNull()
        extensionManager.jsExtensionHost.resolveCallback(callbackId, avatar?.let(JSONObject::quote) ?: "null")
    }
}
