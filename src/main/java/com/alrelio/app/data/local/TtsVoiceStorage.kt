package com.alrelio.app.data.local

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/** Per-character text-to-speech voices. */
@Singleton
class TtsVoiceStorage @Inject constructor(
    @ApplicationContext private val context: Context,
)
