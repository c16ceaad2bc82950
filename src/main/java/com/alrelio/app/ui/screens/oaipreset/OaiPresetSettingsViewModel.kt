/*
 * Keeps the state for chat-completion presets on top of the shared PresetSettingsViewModel, which
 * keeps the state and the save. Prompt changes copy the preset's prompt list, change the copy and
 * write it back through edit. An import parses a chosen document into a pending preset, which
 * stays apart from the edited one until saveImported installs it and saves it under the chosen
 * name.
 */
package com.alrelio.app.ui.screens.oaipreset

import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.alrelio.app.R
import com.alrelio.app.data.local.PresetStorage
import com.alrelio.app.data.repository.LocalRepository
import com.alrelio.app.domain.model.OaiPreset
import com.alrelio.app.domain.model.PromptMessage
import com.alrelio.app.ui.screens.textgen.PresetSettingsViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Chat-completion presets: sampling values, the prompt order, and SillyTavern preset import. */
@HiltViewModel
class OaiPresetSettingsViewModel @Inject constructor(
    localRepository: LocalRepository,
) : PresetSettingsViewModel<OaiPreset>(localRepository, PresetStorage.OAI) {
    /**
     * Gives the base class a way to rename an OaiPreset by copying it with the new name.
     */
    override fun OaiPreset.named(name: String) = copy(name = name)

    /**
     * Null means no import is waiting; a parsed file sits here until it is saved or cancelled.
     */
    private val _pendingImport = MutableStateFlow<OaiPreset?>(null)

    /** An imported preset waiting for the name to save it under. */
    val pendingImport: StateFlow<OaiPreset?> = _pendingImport.asStateFlow()

    /**
     * Works on a copy, so the old preset's list is never changed in place.
     */
    private fun editPrompts(transform: (MutableList<PromptMessage>) -> Unit) =
        edit { it.copy(prompts = it.prompts.toMutableList().apply(transform)) }

    /**
     * Flips only the enabled flag of that prompt; its order and content stay as they were.
     */
    fun togglePrompt(index: Int) = editPrompts { it[index] = it[index].copy(enabled = !it[index].enabled) }

    /** Moves the prompt at [index] by [offset] places; a move past either end does nothing. */
    fun movePrompt(index: Int, offset: Int) = editPrompts { if (index + offset in it.indices) it.add(index + offset, it.removeAt(index)) }

    /**
     * Appends the prompt at the end with a random UUID as its identifier, so prompts with the same
     * name stay apart.
     */
    fun addCustomPrompt(name: String, role: String, content: String) =
        editPrompts { it += PromptMessage(role, content, UUID.randomUUID().toString(), name) }

    /**
     * Reads the document and parses it in one step; any failure in either step gives null.
     */
    fun importPreset(uri: Uri) = viewModelScope.launch {
        val preset = runCatching {
            localRepository.readDocument(uri).let { (text, fileName) -> OaiPreset.fromSillyTavern(text, fileName) }
        }.getOrNull()
        // On failure the failure message is shown, and the null written below also clears any
        // import still waiting.
        if (preset == null) _uiState.update { it.copy(messageId = R.string.import_failed) }
        _pendingImport.value = preset
    }

    fun saveImported(name: String) {
        // Does nothing if no import is waiting, for example on a second confirm.
        val preset = _pendingImport.value ?: return
        _pendingImport.value = null
        // The imported preset becomes the state's preset before save is called with the chosen
        // name.
        _uiState.update { it.copy(preset = preset) }
        save(name)
    }

    fun cancelImport() {
        _pendingImport.value = null
    }
}
