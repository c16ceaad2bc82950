package com.alrelio.app.ui.screens.textgen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrelio.app.R
import com.alrelio.app.data.local.PresetStorage
import com.alrelio.app.data.repository.LocalRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The presets of a kind, the selected one under edit, and the message of the last action. */
data class PresetSettingsUiState<T>(
    val presets: List<T> = emptyList(),
    val preset: T? = null,
    val isUserPreset: Boolean = false,
    val messageId: Int? = null,
)

/**
 * Edits the selected preset of [kind]: select, change, save (a bundled preset only as a named
 * copy, which the screen asks for), save as, delete a user preset. Saving selects what was saved,
 * so the prompt uses it.
 */
abstract class PresetSettingsViewModel<T>(
    protected val localRepository: LocalRepository,
    private val kind: PresetStorage.Kind<T>,
) : ViewModel() {
    internal val _uiState = MutableStateFlow(PresetSettingsUiState<T>())
    val uiState: StateFlow<PresetSettingsUiState<T>> = _uiState.asStateFlow()

    init {
        viewModelScope.launch { show(localRepository.selectedPreset(kind)) }
    }

    protected abstract fun T.named(name: String): T

    fun nameOf(preset: T): String = kind.nameOf(preset)

    private suspend fun show(preset: T, messageId: Int? = null) {
        val presets = localRepository.presets(kind)
        val user = localRepository.isUserPreset(kind, kind.nameOf(preset))
        _uiState.update { it.copy(presets = presets, preset = preset, isUserPreset = user, messageId = messageId) }
    }

    fun select(name: String) = viewModelScope.launch {
        localRepository.selectPreset(kind, name)
        show(localRepository.selectedPreset(kind))
    }

    fun edit(transform: (T) -> T) = _uiState.update { state -> state.copy(preset = state.preset?.let(transform), messageId = null) }

    /** Saves the edited preset under [name], or under its own name when null, and selects it. */
    fun save(name: String? = null) = viewModelScope.launch {
        val edited = _uiState.value.preset ?: return@launch
        val preset = if (name == null) edited else edited.named(name)
        localRepository.savePreset(kind, preset)
        localRepository.selectPreset(kind, kind.nameOf(preset))
        show(preset, R.string.preset_saved)
    }

    /** Deletes the selected user preset; the selection falls back to the default. */
    fun delete() = viewModelScope.launch {
        val preset = _uiState.value.preset ?: return@launch
        localRepository.deletePreset(kind, kind.nameOf(preset))
        localRepository.selectPreset(kind, null)
        show(localRepository.selectedPreset(kind))
    }
}
