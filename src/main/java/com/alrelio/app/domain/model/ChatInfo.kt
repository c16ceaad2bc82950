package com.alrelio.app.domain.model

/** One saved chat of a character, as the chat index lists it. */
data class ChatInfo(
    val fileName: String,
    val characterAvatar: String,
    val characterName: String,
    val lastMessage: String,
    val lastMessageAt: Long,
)
