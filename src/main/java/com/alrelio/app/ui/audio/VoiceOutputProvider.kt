package com.alrelio.app.ui.audio

/** Speaks a chat reply aloud; the chat hands each reply it auto-plays to one of these. */
interface VoiceOutputProvider {
    /**
     * Speaks [text] with the voice set for [characterName] (the character's card file), at [speed]
     * (null: the configured speed) and in the tone [stylePrompt] describes (null: the configured
     * style). Returns when playback ends or is stopped.
     */
    suspend fun speak(text: String, characterName: String, speed: Float?, stylePrompt: String?)
}
