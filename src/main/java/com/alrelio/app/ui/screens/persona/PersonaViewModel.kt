package com.alrelio.app.ui.screens.persona

import android.content.Context
import android.net.Uri
import android.util.Base64
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrelio.app.data.local.getUserPersonaName
import com.alrelio.app.data.repository.ForgeRepository
import com.alrelio.app.data.repository.LocalRepository
import com.alrelio.app.data.repository.SettingsRepository
import com.alrelio.app.domain.model.ForgeGenerationParams
import com.alrelio.app.domain.model.Persona
import com.alrelio.app.domain.model.Result
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

data class PersonaUiState(
    val personas: List<Persona> = emptyList(),
    val activeId: String? = null,
    val editing: Persona? = null,
    val error: String? = null,
)

/**
 * User personas: list, create, edit, delete and activate. The active persona is mirrored into the
 * persona settings the prompt reads; deleting it mirrors the defaults.
 */
@HiltViewModel
class PersonaViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val localRepository: LocalRepository,
    private val settingsRepository: SettingsRepository,
    private val forgeRepository: ForgeRepository,
) : ViewModel() {
    internal val _uiState = MutableStateFlow(PersonaUiState())
    val uiState: StateFlow<PersonaUiState> = _uiState.asStateFlow()

    /** The persona name the prompt uses now. */
    val currentPersonaName: Flow<String> = context.getUserPersonaName()

    private val writing = Mutex()

    init {
        viewModelScope.launch {
            val stored = localRepository.personas()
            _uiState.update { it.copy(personas = stored.personas, activeId = stored.activeId) }
        }
    }

    fun create() = edit(Persona())

    fun edit(persona: Persona?) = _uiState.update { it.copy(editing = persona) }

    /**
     * Shows the personas and the active one, then stores them and mirrors the active persona (or the
     * defaults). Each write takes the state as it is when its turn comes, so the last one holds the
     * latest change.
     */
    private fun store(personas: List<Persona>, activeId: String?) {
        _uiState.update { it.copy(personas = personas, activeId = activeId, editing = null) }
        viewModelScope.launch {
            writing.withLock {
                val s = _uiState.value
                localRepository.savePersonas(LocalRepository.Personas(s.activeId, s.personas))
                settingsRepository.saveUserPersona(s.personas.find { it.id == s.activeId } ?: Persona(name = "User"))
            }
        }
    }

    fun save(persona: Persona) = _uiState.value.let { s ->
        val personas = if (s.personas.any { it.id == persona.id }) s.personas.map { if (it.id == persona.id) persona else it } else s.personas + persona
        store(personas, s.activeId)
    }

    fun delete(id: String) = _uiState.value.let { s -> store(s.personas.filterNot { it.id == id }, s.activeId.takeIf { it != id }) }

    fun activate(id: String) = store(_uiState.value.personas, id)

    /** Copies the picked image into app storage as the avatar of the persona under edit. */
    fun pickAvatar(uri: Uri) = viewModelScope.launch {
        val persona = _uiState.value.editing ?: return@launch
        setAvatar(persona, localRepository.readBytes(uri))
    }

    /** Generates an avatar from the persona's name and description with the Forge server. */
    fun generateAvatar() = viewModelScope.launch {
        val persona = _uiState.value.editing ?: return@launch
        val result = forgeRepository.generateImage(ForgeGenerationParams(prompt = "portrait, ${persona.name}, ${persona.description}"))
        if (result !is Result.Success) return@launch _uiState.update { it.copy(error = (result as Result.Error).message) }
        setAvatar(persona, Base64.decode(result.data, Base64.DEFAULT))
    }

    /** Writes [image] as the avatar file of [persona] and shows it in the persona under edit. */
    private suspend fun setAvatar(persona: Persona, image: ByteArray) {
        val file = File(context.filesDir, "personas/${persona.id}.png")
        withContext(Dispatchers.IO) {
            file.parentFile?.mkdirs()
            file.writeBytes(image)
        }
        _uiState.update { it.copy(editing = it.editing?.copy(avatarPath = file.absolutePath), error = null) }
    }
}
