package com.alrelio.app.ui.screens.charactersettings

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrelio.app.data.local.JsExtensionStorage
import com.alrelio.app.data.local.TtsVoiceStorage
import com.alrelio.app.data.repository.LocalRepository
import com.alrelio.app.ui.audio.TtsManager
import com.alrelio.app.ui.audio.TtsVoice
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

data class CharacterSettingsUiState(
    val characterName: String = "",
    /** "" when the character speaks with the configured voice. */
    val voiceId: String = "",
    /** Each installed JS extension's id and whether it runs for this character. */
    val extensions: List<Pair<String, Boolean>> = emptyList(),
)

/** Settings of one character, the route's `avatarUrl`: its TTS voice and which JS extensions run for it. */
@HiltViewModel
class CharacterSettingsViewModel @Inject constructor(
    private val localRepository: LocalRepository,
    private val ttsVoiceStorage: TtsVoiceStorage,
    private val ttsManager: TtsManager,
    private val jsExtensionStorage: JsExtensionStorage,
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /** The character's card file name, its id. */
    val avatarUrl: String = savedStateHandle["avatarUrl"] ?: ""

    internal val _uiState = MutableStateFlow(
        CharacterSettingsUiState(
            voiceId = ttsVoiceStorage.getVoice(avatarUrl).orEmpty(),
            extensions = jsExtensionStorage.extensions.value.map { it.id to jsExtensionStorage.isEnabledFor(avatarUrl, it.id) },
        ),
    )
    val uiState: StateFlow<CharacterSettingsUiState> = _uiState.asStateFlow()

    /** The voices of the configured TTS provider. */
    val voices: StateFlow<List<TtsVoice>> = ttsManager.voices

    init {
        viewModelScope.launch {
            val name = localRepository.getCharacter(avatarUrl)?.name ?: avatarUrl
            _uiState.update { it.copy(characterName = name) }
            ttsManager.refreshVoices(localRepository.settingsDataStore.ttsConfig.first())
        }
    }

    fun setVoice(voiceId: String) {
        ttsVoiceStorage.setVoice(avatarUrl, voiceId)
        _uiState.update { it.copy(voiceId = voiceId) }
    }

    fun setExtensionEnabled(id: String, enabled: Boolean) {
        jsExtensionStorage.setEnabledFor(avatarUrl, id, enabled)
        _uiState.update { s -> s.copy(extensions = s.extensions.map { if (it.first == id) id to enabled else it }) }
    }
}
