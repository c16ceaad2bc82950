package com.alrelio.app.domain.model

import kotlinx.serialization.Serializable

/** One message of a group chat: the user's, a member's ([speakerFileName] is its card file) or the narrator's; [imagePath] (under filesDir) marks a scene image. */
@Serializable
data class GroupChatMessage(
    val text: String,
    val isUser: Boolean,
    val isNarrator: Boolean = false,
    val speakerName: String = "",
    val speakerFileName: String? = null,
    val imagePath: String? = null,
)
