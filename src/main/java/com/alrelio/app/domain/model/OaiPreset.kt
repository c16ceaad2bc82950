package com.alrelio.app.domain.model

import kotlinx.serialization.Serializable

/** Sampler settings of a chat-completion request. */
@Serializable
data class OaiPreset(
    val name: String = "Default",
    val temperature: Float = 1f,
    val topP: Float = 1f,
    val maxTokens: Int = 300,
)
