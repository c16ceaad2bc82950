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

    /** Saves the current API configuration as a new profile named [name]. */
    suspend fun saveConnectionProfile(name: String) =
        connectionProfileStorage.save(ConnectionProfile(name = name, config = apiConfiguration.first()))

    /** Writes the profile's configuration as the current one and marks the profile active. */
    suspend fun activateConnectionProfile(id: String) {
        val profile = connectionProfileStorage.get(id) ?: return
        settingsDataStore.saveLlmConfig(profile.config)
        settingsDataStore.setLastActivatedProfileId(id)
    }

    fun renameConnectionProfile(id: String, name: String) {
        connectionProfileStorage.get(id)?.let { connectionProfileStorage.save(it.copy(name = name)) }
    }

    /** Deleting the active profile leaves none active. */
    suspend fun deleteConnectionProfile(id: String) {
        connectionProfileStorage.delete(id)
        if (activeProfileId.first() == id) settingsDataStore.setLastActivatedProfileId(null)
    }
}
