package com.alrelio.app.data.repository

import com.alrelio.app.data.local.SettingsDataStore

/** App settings for the screens. */
class SettingsRepository(
    private val settingsDataStore: SettingsDataStore,
)
