package com.alrelio.app.data.repository

import com.alrelio.app.data.local.SettingsDataStore
import com.alrelio.app.data.remote.imagegen.ImageGenBackend
import com.alrelio.app.domain.model.ImageGenBackendType

/** Image generation with the configured backend. */
class ImageGenRepository(
    private val backends: Map<ImageGenBackendType, ImageGenBackend>,
    private val settingsDataStore: SettingsDataStore,
)
