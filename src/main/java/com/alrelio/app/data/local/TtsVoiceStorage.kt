package com.alrelio.app.data.local

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/** Per-character text-to-speech voices, keyed by the character's card file. */
@Singleton
class TtsVoiceStorage @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val prefs by lazy { context.getSharedPreferences("tts_voices", Context.MODE_PRIVATE) }

    /** The voice id set for [avatar], or null when it uses the configured voice. */
    fun getVoice(avatar: String): String? = prefs.getString(avatar, null)

    /** Sets the voice of [avatar]; a blank id returns it to the configured voice. */
    fun setVoice(avatar: String, voiceId: String) {
        prefs.edit().apply { if (voiceId.isBlank()) remove(avatar) else putString(avatar, voiceId) }.apply()
    }
}
