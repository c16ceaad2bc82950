package com.alrelio.app.domain.model

import kotlinx.serialization.Serializable

/** A group of characters chatting together; [members] are their avatar file names, [worldBook] the group's own lore. */
@Serializable
data class Group(
    val id: String,
    val name: String = "",
    val members: List<String> = emptyList(),
    val worldBook: String = "",
)
