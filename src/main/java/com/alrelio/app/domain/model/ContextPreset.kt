package com.alrelio.app.domain.model

import kotlinx.serialization.Serializable

/**
 * A context template: [storyString] lays out the card parts with `{{#if part}}…{{/if}}` blocks
 * (system, description, personality, scenario, persona, wiBefore, wiAfter); [exampleSeparator]
 * goes before each example dialogue and [chatStart] before the chat history.
 */
@Serializable
data class ContextPreset(
    val name: String,
    val storyString: String,
    val exampleSeparator: String = "***",
    val chatStart: String = "***",
)
