/*
 * Holds the context settings in a MutableStateFlow, fills it once from the settings DataStore, and
 * writes every change back. Each update changes the in-memory state first, so the screen shows the
 * change at once, and then launches the save in viewModelScope. Author's-note and auto-continue
 * updates take a transform and apply it with updateAndGet. They then save the whole group from the
 * resulting state, so all fields of that group are written together. Memory and no-speak are saved
 * one value each.
 */
package com.alrelio.app.ui.screens.context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrelio.app.data.local.autoContinue
import com.alrelio.app.data.repository.LocalRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch

/** The global author's note (position and role as the settings number them), memory, no-speak and auto-continue. */
data class ContextSettingsUiState(
    val authorsNoteContent: String = "",
    val authorsNoteDepth: Int = 4,
    val authorsNoteInterval: Int = 1,
    val authorsNotePosition: Int = 1,
    val authorsNoteRole: Int = 0,
    val memoryEnabled: Boolean = true,
    val noSpeakForUser: Boolean = false,
    val autoContinueEnabled: Boolean = false,
    val autoContinueMinLength: Int = 200,
)

/** Prompt-context settings; every change is saved at once. */
@HiltViewModel
class ContextSettingsViewModel @Inject constructor(
    private val localRepository: LocalRepository,
) : ViewModel() {
    internal val _uiState = MutableStateFlow(ContextSettingsUiState())
    val uiState: StateFlow<ContextSettingsUiState> = _uiState.asStateFlow()
    /**
     * A getter, so each use reads localRepository.settingsDataStore again instead of keeping a
     * copy.
     */
    private val store get() = localRepository.settingsDataStore

    init {
        viewModelScope.launch {
            // autoContinue yields a pair that is split into the enabled flag and the minimum
            // length. Each first() reads the current stored value once, so later changes in the
            // store do not reach this state.
            val (autoContinue, minLength) = store.autoContinue.first()
            // The arguments are positional and must follow the field order of
            // ContextSettingsUiState. This assigns the whole state, so it replaces any edit made
            // before the load finishes.
            _uiState.value = ContextSettingsUiState(
                store.globalAuthorsNoteContent.first(), store.globalAuthorsNoteDepth.first(), store.globalAuthorsNoteInterval.first(),
                store.globalAuthorsNotePosition.first(), store.globalAuthorsNoteRole.first(), store.memoryEnabled.first(),
                store.noSpeakForUser.first(), autoContinue, minLength,
            )
        }
    }

    fun updateMemoryEnabled(enabled: Boolean) {
        _uiState.update { it.copy(memoryEnabled = enabled) }
        viewModelScope.launch { store.saveMemoryEnabled(enabled) }
    }

    fun updateNoSpeakForUser(enabled: Boolean) {
        _uiState.update { it.copy(noSpeakForUser = enabled) }
        viewModelScope.launch { store.saveNoSpeakForUser(enabled) }
    }

    fun updateAuthorsNote(transform: (ContextSettingsUiState) -> ContextSettingsUiState) {
        // updateAndGet returns the state this transform produced, so the saved values come from
        // that same state even if another update runs at the same time.
        val s = _uiState.updateAndGet(transform)
        viewModelScope.launch {
            store.saveGlobalAuthorsNote(s.authorsNoteContent, s.authorsNoteDepth, s.authorsNoteInterval, s.authorsNotePosition, s.authorsNoteRole)
        }
    }

    fun updateAutoContinue(transform: (ContextSettingsUiState) -> ContextSettingsUiState) {
        val s = _uiState.updateAndGet(transform)
        // The flag and the minimum length are always saved as a pair, taken from one state.
        viewModelScope.launch { store.saveAutoContinueConfig(s.autoContinueEnabled, s.autoContinueMinLength) }
    }
}
