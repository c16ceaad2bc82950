package com.alrelio.app.data.repository

import com.alrelio.app.data.local.SettingsDataStore
import kotlinx.coroutines.flow.Flow

/** App settings for the screens. */
class SettingsRepository(
    private val settingsDataStore: SettingsDataStore,
) {
    /** Whether replies stream token by token (the connection settings). */
    val streamingEnabled: Flow<Boolean> get() = settingsDataStore.streamingEnabled

    suspend fun setStreamingEnabled(enabled: Boolean) = settingsDataStore.saveStreamingEnabled(enabled)
}
