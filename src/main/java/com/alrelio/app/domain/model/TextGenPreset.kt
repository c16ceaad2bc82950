package com.alrelio.app.domain.model

import kotlinx.serialization.Serializable

/** Sampler settings of a text-completion request. */
@Serializable
data class TextGenPreset(
    val name: String = "Default",
    val temperature: Float = 0.7f,
    val topP: Float = 0.9f,
    val topK: Int = 40,
    val repetitionPenalty: Float = 1.1f,
    val maxNewTokens: Int = 300,
)
