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

    /** The voice id set for [characterName], or null when it uses the configured voice. */
    fun getVoice(characterName: String): String? = prefs.getString(characterName, null)

    /** Sets the voice of [characterName]; a blank id returns it to the configured voice. */
    fun setVoice(characterName: String, voiceId: String) {
        prefs.edit().apply { if (voiceId.isBlank()) remove(characterName) else putString(characterName, voiceId) }.apply()
    }
}
