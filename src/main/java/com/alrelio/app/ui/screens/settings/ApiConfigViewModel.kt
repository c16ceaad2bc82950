package com.alrelio.app.ui.screens.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrelio.app.data.local.GeminiVisionConfig
import com.alrelio.app.data.local.inference.OnDeviceModelManager
import com.alrelio.app.data.repository.LlmRepository
import com.alrelio.app.data.repository.LocalRepository
import com.alrelio.app.domain.model.ApiConfiguration
import com.alrelio.app.domain.model.AvailableModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

data class ApiConfigUiState(
    val config: ApiConfiguration = ApiConfiguration(),
    val geminiVision: GeminiVisionConfig = GeminiVisionConfig("", "gemini-2.5-flash"),
    val models: List<AvailableModel> = emptyList(),
    val loadingModels: Boolean = false,
    val testing: Boolean = false,
    /** null until a test ran; then whether the backend answered. */
    val connected: Boolean? = null,
    val error: String? = null,
    val downloadedModels: List<String> = emptyList(),
    /** Download progress 0..1, -1 while the size is unknown; null when no download runs. */
    val downloadProgress: Float? = null,
)

/** The LLM connection being edited; nothing is stored until [save]. */
@HiltViewModel
class ApiConfigViewModel @Inject constructor(
    private val localRepository: LocalRepository,
    private val llmRepository: LlmRepository,
    private val onDeviceModels: OnDeviceModelManager,
) : ViewModel() {
    internal val _uiState = MutableStateFlow(ApiConfigUiState())
    val uiState: StateFlow<ApiConfigUiState> = _uiState.asStateFlow()
    private var download: Job? = null

    init {
        viewModelScope.launch {
            val config = localRepository.apiConfiguration.first()
            val vision = localRepository.getGeminiVisionConfig()
            _uiState.update { it.copy(config = config, geminiVision = vision) }
        }
        refreshDownloaded()
    }

    fun updateConfig(change: (ApiConfiguration) -> ApiConfiguration) =
        _uiState.update { it.copy(config = change(it.config), connected = null) }

    fun updateGeminiVisionKey(key: String) =
        _uiState.update { it.copy(geminiVision = it.geminiVision.copy(apiKey = key)) }

    fun save() {
        viewModelScope.launch {
            localRepository.saveApiConfiguration(_uiState.value.config)
            localRepository.saveGeminiVisionConfig(_uiState.value.geminiVision)
        }
    }

    fun loadModels() {
        viewModelScope.launch {
            _uiState.update { it.copy(loadingModels = true, error = null) }
            val result = llmRepository.testConnection(_uiState.value.config)
            _uiState.update {
                it.copy(loadingModels = false, models = result.getOrDefault(emptyList()), error = result.exceptionOrNull()?.message)
            }
        }
    }

    fun testConnection() {
        viewModelScope.launch {
            _uiState.update { it.copy(testing = true, connected = null, error = null) }
            val result = llmRepository.testConnection(_uiState.value.config)
            _uiState.update { it.copy(testing = false, connected = result.isSuccess, error = result.exceptionOrNull()?.message) }
        }
    }

    private fun refreshDownloaded() =
        _uiState.update { state -> state.copy(downloadedModels = onDeviceModels.downloadedModels().map { it.name }) }

    fun downloadModel(url: String, token: String) {
        if (download?.isActive == true) return
        download = viewModelScope.launch {
            _uiState.update { it.copy(downloadProgress = 0f, error = null) }
            onDeviceModels.download(url.trim(), token)
                .catch { e -> _uiState.update { it.copy(error = e.message) } }
                .collect { p -> _uiState.update { it.copy(downloadProgress = p) } }
            _uiState.update { it.copy(downloadProgress = null) }
            refreshDownloaded()
        }
    }

    fun deleteModel(name: String) {
        onDeviceModels.delete(name)
        refreshDownloaded()
    }

    /** Makes the downloaded model [name] the backend, to be stored on [save]. */
    fun selectModel(name: String) = updateConfig {
        it.copy(mainApi = "textgen", textGenType = LlmRepository.ON_DEVICE, currentModel = name)
    }
}
