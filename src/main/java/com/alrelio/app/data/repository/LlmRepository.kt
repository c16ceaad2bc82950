package com.alrelio.app.data.repository

import com.alrelio.app.data.local.SettingsDataStore
import com.alrelio.app.data.local.inference.GgufEngine
import com.alrelio.app.data.local.inference.OnDeviceEngine
import com.alrelio.app.data.local.inference.OnDeviceModelManager
import okhttp3.OkHttpClient

/** Text generation with the configured LLM backend. */
class LlmRepository(
    private val settingsDataStore: SettingsDataStore,
    private val okHttpClient: OkHttpClient,
    private val onDeviceEngine: OnDeviceEngine,
    private val ggufEngine: GgufEngine,
    private val onDeviceModelManager: OnDeviceModelManager,
)
