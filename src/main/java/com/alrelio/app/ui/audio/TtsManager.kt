package com.alrelio.app.ui.audio

import android.content.Context
import com.alrelio.app.data.local.SettingsDataStore
import com.alrelio.app.data.local.TtsVoiceStorage
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient

/** Speaks messages with the configured TTS provider. */
@Singleton
class TtsManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val settingsDataStore: SettingsDataStore,
    private val ttsVoiceStorage: TtsVoiceStorage,
    private val okHttpClient: OkHttpClient,
)
