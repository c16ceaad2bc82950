package com.alrelio.app.domain.model

/** Text-to-speech and voice-input settings; built positionally by the settings store. */
data class TtsConfig(
    val enabled: Boolean = false,
    val provider: String = "system",
    val autoPlay: Boolean = false,
    val openAiUrl: String = "",
    val openAiApiKey: String = "",
    val openAiVoice: String = "alloy",
    val openAiModel: String = "tts-1",
    val speed: Float = 1.0f,
    val filterMode: String = "all",
    val systemEngine: String = "",
    val systemVoice: String = "",
    val voiceInputEnabled: Boolean = false,
    val volume: Float = 1.0f,
    val stylePrompt: String = "",
    val tapToInterrupt: Boolean = true,
    val systemTtsFallback: Boolean = true,
)
