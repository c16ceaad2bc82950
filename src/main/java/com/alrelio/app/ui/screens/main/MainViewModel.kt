package com.alrelio.app.ui.screens.main

import android.util.Base64
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrelio.app.data.local.SettingsDataStore.Keys
import com.alrelio.app.data.repository.LlmRepository
import com.alrelio.app.data.repository.LocalRepository
import com.alrelio.app.domain.model.ApiConfiguration
import com.alrelio.app.extensions.ExtensionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.net.URL
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** The hub's status: whether the current API configuration is [connected], its [backend], and whether the first-run guide is due. */
data class MainUiState(val connected: Boolean = false, val backend: String = "", val showGuide: Boolean = false)

/**
 * Connected means the configuration names a backend that needs no further setup: a text-completion
 * server or on-device model, or a chat-completion source with its API key or a custom URL.
 */
private fun ApiConfiguration.isConnected(): Boolean = when {
    mainApi != "openai" -> textGenType == LlmRepository.ON_DEVICE || apiServer.isNotBlank()
    else -> !customUrl.isNullOrBlank() || (chatCompletionSource != "custom" && apiKey.isNotBlank())
}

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

    private val settings = localRepository.settingsDataStore

    /** Until the settings are read, the guide stays hidden. */
    val uiState: StateFlow<MainUiState> =
        combine(localRepository.apiConfiguration, settings.dataStore.data.map { it[Keys.SETUP_GUIDE_SHOWN] ?: false }) { config, shown ->
            MainUiState(connected = config.isConnected(), backend = config.displayName, showGuide = !shown)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, MainUiState())

    /** The first-run guide was finished or skipped: it is not shown again (Settings replays it). */
    fun finishGuide() {
        viewModelScope.launch { settings.dataStore.edit { it[Keys.SETUP_GUIDE_SHOWN] = true } }
    }

    /** Imports the card [bytes] reads; the script's promise gets the new character's avatar, or null when it fails. */
    private fun importCard(callbackId: String, bytes: () -> ByteArray) = viewModelScope.launch {
        val avatar = runCatching { localRepository.importCharacter(withContext(Dispatchers.IO) { bytes() }).avatar }.getOrNull()
        extensionManager.jsExtensionHost.resolveCallback(callbackId, avatar?.let(JSONObject::quote) ?: "null")
    }
}
