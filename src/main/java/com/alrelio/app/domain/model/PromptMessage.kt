package com.alrelio.app.domain.model

import kotlinx.serialization.Serializable

/**
 * One message of a chat-completion prompt ([role] "system", "user" or "assistant"): a message sent
 * to the API, or a block of a preset's prompt order. A [marker] block has no text of its own; the
 * prompt builder puts the part that [identifier] names there (e.g. "chatHistory", "charDescription").
 */
@Serializable
data class PromptMessage(
    val role: String = "system",
    val content: String = "",
    val identifier: String = "",
    val name: String = "",
    val enabled: Boolean = true,
    val marker: Boolean = false,
)
