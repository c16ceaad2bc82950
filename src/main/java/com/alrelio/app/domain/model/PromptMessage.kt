package com.alrelio.app.domain.model

import kotlinx.serialization.Serializable

/** One message of a chat-completion prompt; [role] is "system", "user" or "assistant". */
@Serializable
data class PromptMessage(
    val role: String,
    val content: String,
)
