package com.alrelio.app.domain.model

import kotlinx.serialization.Serializable

/**
 * A group of characters chatting together; [members] are their avatar file names, [worldBook] the group's own lore.
 * [prompt] goes into every generation of the group; [chatStyle] is 0 dialogue only, 1 role-play (actions and
 * dialogue); [activationStrategy] chooses who replies: 0 natural, 1 all in turn, 2 manual, 3 random.
 */
@Serializable
data class Group(
    val id: String,
    val name: String = "",
    val members: List<String> = emptyList(),
    val worldBook: String = "",
    val prompt: String = "",
    val chatStyle: Int = 0,
    val activationStrategy: Int = 0,
) {
    /** The members who take part in the chat. */
    val enabledMembers: List<String> get() = members
}
