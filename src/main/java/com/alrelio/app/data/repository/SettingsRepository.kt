package com.alrelio.app.data.repository

import androidx.datastore.preferences.core.edit
import com.alrelio.app.data.local.SettingsDataStore
import com.alrelio.app.data.local.saveUserPersonaAvatarPath
import com.alrelio.app.data.local.saveUserPersonaDepth
import com.alrelio.app.data.local.saveUserPersonaDescEdit
import com.alrelio.app.data.local.saveUserPersonaNameEdit
import com.alrelio.app.data.local.saveUserPersonaPositionEdit
import com.alrelio.app.domain.model.Persona
import kotlinx.coroutines.flow.Flow

/** App settings for the screens. */
class SettingsRepository(
    private val settingsDataStore: SettingsDataStore,
) {
    /** Whether replies stream token by token (the connection settings). */
    val streamingEnabled: Flow<Boolean> get() = settingsDataStore.streamingEnabled

    suspend fun setStreamingEnabled(enabled: Boolean) = settingsDataStore.saveStreamingEnabled(enabled)

    /** Mirrors the active [persona] into the persona keys the prompt reads, in one edit. */
    suspend fun saveUserPersona(persona: Persona) {
        settingsDataStore.dataStore.edit {
            it.saveUserPersonaNameEdit(persona.name)
            it.saveUserPersonaDescEdit(persona.description)
            it.saveUserPersonaPositionEdit(persona.position)
            it.saveUserPersonaDepth(persona.depth)
            it.saveUserPersonaAvatarPath(persona.avatarPath)
        }
    }
}
