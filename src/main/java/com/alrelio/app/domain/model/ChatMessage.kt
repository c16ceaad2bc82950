package com.alrelio.app.domain.model

import java.util.UUID
import kotlinx.serialization.Serializable

/**
 * One chat message. [originalContent] keeps the text from before an output filter rewrote it;
 * [imageUrl] marks an image message.
 */
@Serializable
data class ChatMessage(
    val id: String = UUID.randomUUID().toString(),
    val content: String,
    val isUser: Boolean,
    val reasoning: String? = null,
    val imageUrl: String? = null,
    val originalContent: String? = null,
)
