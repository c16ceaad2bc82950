package com.alrelio.app.domain.model

import kotlinx.serialization.Serializable

/**
 * One message of a chat-completion prompt: a block of a preset's prompt order, or a built message
 * sent to the API. A [marker] block has no text of its own; the prompt builder puts the part that
 * [identifier] names there (e.g. "chatHistory", "charDescription", "worldInfoBefore").
 */
@Serializable
data class PromptMessage(
    val identifier: String = "",
    val name: String = "",
    val role: String = "system",
    val content: String = "",
    val enabled: Boolean = true,
    val marker: Boolean = false,
)
