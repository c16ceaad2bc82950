package com.alrelio.app.domain.model

import kotlinx.serialization.Serializable

/**
 * A reusable system prompt.
 */
@Serializable
data class SystemPromptPreset(
    val name: String,
    val content: String = ""
)
