package com.alrelio.app.ui.screens.createcharacter

import android.net.Uri
import android.util.Base64
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrelio.app.data.local.forgeUrl
import com.alrelio.app.data.repository.ForgeRepository
import com.alrelio.app.data.repository.ImageGenRepository
import com.alrelio.app.data.repository.LocalRepository
import com.alrelio.app.data.repository.SettingsRepository
import com.alrelio.app.domain.model.Character
import com.alrelio.app.domain.model.ForgeGenerationParams
import com.alrelio.app.domain.model.GenerationState
import com.alrelio.app.domain.model.Result
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

data class CreateCharacterUiState(
    val character: Character = Character(name = ""),
    /** A picked or generated avatar not saved yet. */
    val avatarImage: ByteArray? = null,
    val generationPrompt: String = "",
    val isGenerating: Boolean = false,
    val saved: Boolean = false,
    val error: String? = null,
)

/** Creates a character card, or edits the one [load] reads, and saves it as a PNG card. */
@HiltViewModel
class CreateCharacterViewModel @Inject constructor(
    private val localRepository: LocalRepository,
    private val forgeRepository: ForgeRepository,
    private val imageGenRepository: ImageGenRepository,
    private val settingsRepository: SettingsRepository,
) : ViewModel() {
    internal val _uiState = MutableStateFlow(CreateCharacterUiState())
    val uiState: StateFlow<CreateCharacterUiState> = _uiState.asStateFlow()

    /** Reads the character [avatar] to edit; a missing card leaves the form empty. */
    fun load(avatar: String) = viewModelScope.launch {
        localRepository.getCharacter(avatar)?.let { c -> _uiState.update { it.copy(character = c) } }
    }

    fun edit(transform: (Character) -> Character) = _uiState.update { it.copy(character = transform(it.character)) }

    fun setGenerationPrompt(prompt: String) = _uiState.update { it.copy(generationPrompt = prompt) }

    fun pickAvatar(uri: Uri) = viewModelScope.launch {
        val image = localRepository.readBytes(uri)
        _uiState.update { it.copy(avatarImage = image) }
    }

    /**
     * Generates the avatar from the prompt (the name and description when it is blank): on the
     * Forge server when its URL is set, which is kept for avatars, else with the image backend.
     */
    fun generateAvatar() = viewModelScope.launch {
        val s = _uiState.value
        val prompt = s.generationPrompt.ifBlank { "portrait, ${s.character.name}, ${s.character.description}" }
        _uiState.update { it.copy(isGenerating = true, error = null) }
        val result = if (localRepository.settingsDataStore.forgeUrl.first().isNotBlank()) {
            forgeRepository.generateImage(ForgeGenerationParams(prompt = prompt))
        } else {
            when (val end = imageGenRepository.generateImage(prompt).first { it !is GenerationState.Generating }) {
                is GenerationState.Complete -> Result.Success(end.imageBase64)
                else -> Result.Error((end as GenerationState.Error).message)
            }
        }
        _uiState.update {
            when (result) {
                is Result.Success -> it.copy(isGenerating = false, avatarImage = Base64.decode(result.data, Base64.DEFAULT))
                is Result.Error -> it.copy(isGenerating = false, error = result.message)
            }
        }
    }

    /** Writes the card (a new file for a new character) and marks the form saved. */
    fun save() = viewModelScope.launch {
        val s = _uiState.value
        val character = s.character.copy(
            name = s.character.name.trim(),
            alternateGreetings = s.character.alternateGreetings.filter { it.isNotBlank() },
        )
        localRepository.saveCharacter(character, s.avatarImage)
        _uiState.update { it.copy(saved = true) }
    }
}
