package com.alrelio.app.ui.audio

import android.content.Context
import com.alrelio.app.data.local.SettingsDataStore
import com.alrelio.app.data.local.TtsVoiceStorage
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient

/**
 * Voice output of the chat and companion mode: speaks replies as they arrive, with the
 * character's own voice and the reply's speed and tone. It has its own engine, player and
 * speaking flag, apart from [TtsManager]'s manual playback.
 */
@Singleton
class CompanionVoiceOutputProvider @Inject constructor(
    @ApplicationContext context: Context,
    settingsDataStore: SettingsDataStore,
    ttsVoiceStorage: TtsVoiceStorage,
    okHttpClient: OkHttpClient,
) : TtsManager(context, settingsDataStore, ttsVoiceStorage, okHttpClient)
