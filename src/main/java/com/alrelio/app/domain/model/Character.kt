package com.alrelio.app.domain.model

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * A character card. [avatar] is the card's file name in app storage ("Alice.png"), the character's
 * id throughout the app; blank for a character not saved yet. [cardData] is the card's data object
 * as it was read, so the parts this app does not edit (its lorebook, extensions) survive a save.
 */
data class Character(
    val name: String,
    val avatar: String = "",
    val description: String = "",
    val personality: String = "",
    val scenario: String = "",
    val firstMessage: String = "",
    val alternateGreetings: List<String> = emptyList(),
    val exampleMessages: String = "",
    val systemPrompt: String = "",
    val postHistoryInstructions: String = "",
    /** How often the character speaks in a group chat, 0..1. */
    val talkativeness: Float = 0.5f,
    val creator: String = "",
    val tags: List<String> = emptyList(),
    val creatorNotes: String = "",
    val cardData: JsonObject = JsonObject(emptyMap()),
) {
    /** The name of the card's lorebook (its "world" extension); blank when it has none. */
    val world: String get() = ((cardData["extensions"] as? JsonObject)?.get("world") as? JsonPrimitive)?.content.orEmpty()
}
