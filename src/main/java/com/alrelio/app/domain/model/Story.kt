package com.alrelio.app.domain.model

import kotlinx.serialization.Serializable

/**
 * A story card: the world, its cast, the missions played in turn, the openings to start from, the
 * user's character and the lore. The keys of the card JSON are these names.
 */
@Serializable
data class Story(
    val name: String,
    val creator: String = "",
    val tags: List<String> = emptyList(),
    val world: StoryWorld,
    val cast: List<CastMember> = emptyList(),
    val missions: List<StoryMission> = emptyList(),
    val openings: List<StoryOpening>,
    val userCharacter: StoryUserCharacter,
    val lore: List<StoryLore> = emptyList(),
)

/** A story played: the chosen [opening], the current [mission] (indexes into the story's lists) and the messages. */
@Serializable
data class StorySession(
    val opening: Int,
    val mission: Int = 0,
    val messages: List<StoryMessage> = emptyList(),
)
