package com.alrelio.app.ui.screens.settings

import android.speech.tts.TextToSpeech
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrelio.app.data.local.SettingsDataStore
import com.alrelio.app.domain.model.TtsConfig
import com.alrelio.app.ui.audio.TtsManager
import com.alrelio.app.ui.audio.TtsVoice
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The settings as edited (stored only by [TtsSettingsViewModel.save]), the engines, and the last test error. */
data class TtsSettingsUiState(
    val config: TtsConfig = TtsConfig(),
    val engines: List<TextToSpeech.EngineInfo> = emptyList(),
    val error: String? = null,
)

@HiltViewModel
class TtsSettingsViewModel @Inject constructor(
    private val settingsDataStore: SettingsDataStore,
    private val ttsManager: TtsManager,
) : ViewModel() {
    private val _uiState = MutableStateFlow(TtsSettingsUiState())
    val uiState: StateFlow<TtsSettingsUiState> = _uiState.asStateFlow()
    val voices: StateFlow<List<TtsVoice>> = ttsManager.voices
    val isSpeaking: StateFlow<Boolean> = ttsManager.isSpeaking

    init {
        viewModelScope.launch {
            val config = settingsDataStore.ttsConfig.first()
            _uiState.update { it.copy(config = config, engines = ttsManager.engines()) }
        }
    }

    fun update(transform: (TtsConfig) -> TtsConfig) = _uiState.update { it.copy(config = transform(it.config)) }

    /** Loads the voices of the provider, engine and server as edited now. */
    fun refreshVoices() {
        viewModelScope.launch { ttsManager.refreshVoices(_uiState.value.config) }
    }

    /** Stores every setting; the key goes to the encrypted store and the settings flows re-emit. */
    fun save() {
        viewModelScope.launch { settingsDataStore.saveTtsConfig(_uiState.value.config) }
    }

    /** Speaks a sample with the settings as edited, or stops the sample playing. */
    fun testVoice() {
        if (isSpeaking.value) return ttsManager.stop()
        viewModelScope.launch {
            _uiState.update { it.copy(error = null) }
            try {
                ttsManager.testVoice(_uiState.value.config)
            } catch (e: IOException) {
                _uiState.update { it.copy(error = e.message) }
            }
        }
    }
}
