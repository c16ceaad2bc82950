package com.alrelio.app.ui.audio

/** One voice of the active provider; [id] is what the settings store ("" = the default voice). */
data class TtsVoice(
    val id: String,
    val name: String,
    val locale: String = "",
)
