package com.alrelio.app.data.repository

import android.content.Context
import com.alrelio.app.data.local.CharacterStorage
import com.alrelio.app.data.local.ChatStorage
import com.alrelio.app.data.local.ConnectionProfileStorage
import com.alrelio.app.data.local.LoreBookStorage
import com.alrelio.app.data.local.PresetStorage
import com.alrelio.app.data.local.GeminiVisionConfig
import com.alrelio.app.data.local.SettingsDataStore
import com.alrelio.app.data.local.activeProfileId
import com.alrelio.app.domain.model.ApiConfiguration
import com.alrelio.app.domain.model.ConnectionProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

/** The local data of the app: characters, chats, lorebooks, presets and profiles. */
class LocalRepository(
    private val context: Context,
    private val characterStorage: CharacterStorage,
    private val chatStorage: ChatStorage,
    private val loreBookStorage: LoreBookStorage,
    private val presetStorage: PresetStorage,
    private val settingsDataStore: SettingsDataStore,
    private val connectionProfileStorage: ConnectionProfileStorage,
) {
    val apiConfiguration: Flow<ApiConfiguration> get() = settingsDataStore.apiConfiguration

    suspend fun saveApiConfiguration(config: ApiConfiguration) = settingsDataStore.saveLlmConfig(config)

    suspend fun getGeminiVisionConfig(): GeminiVisionConfig = settingsDataStore.getGeminiVisionConfig()

    suspend fun saveGeminiVisionConfig(config: GeminiVisionConfig) = settingsDataStore.saveGeminiVisionConfig(config)

    val connectionProfiles: StateFlow<List<ConnectionProfile>> get() = connectionProfileStorage.profiles

    val activeProfileId: Flow<String?> get() = settingsDataStore.activeProfileId

    /**
     * Saves the current API configuration as a new profile named [name]. Its API key goes to the
     * encrypted preferences like the current one; the profile file keeps the rest.
     */
    suspend fun saveConnectionProfile(name: String) {
        val config = apiConfiguration.first()
        val profile = ConnectionProfile(name = name, config = config.copy(apiKey = ""))
        settingsDataStore.encryptedPrefs.edit().putString(profileKeyName(profile.id), config.apiKey).apply()
        connectionProfileStorage.save(profile)
    }

    /** Writes the profile's configuration, with its key, as the current one and marks the profile active. */
    suspend fun activateConnectionProfile(id: String) {
        val profile = connectionProfileStorage.get(id) ?: return
        val apiKey = settingsDataStore.encryptedPrefs.getString(profileKeyName(id), null) ?: profile.config.apiKey
        settingsDataStore.saveLlmConfig(profile.config.copy(apiKey = apiKey))
        settingsDataStore.setLastActivatedProfileId(id)
    }

    private fun profileKeyName(id: String) = "profile_api_key_$id"

    fun renameConnectionProfile(id: String, name: String) {
        connectionProfileStorage.get(id)?.let { connectionProfileStorage.save(it.copy(name = name)) }
    }

    /** Deleting the active profile leaves none active. */
    suspend fun deleteConnectionProfile(id: String) {
        connectionProfileStorage.delete(id)
        settingsDataStore.encryptedPrefs.edit().remove(profileKeyName(id)).apply()
        if (activeProfileId.first() == id) settingsDataStore.setLastActivatedProfileId(null)
    }
}
