package com.alrelio.app.domain.model

import kotlinx.serialization.Serializable

/**
 * A lightweight reference to a story card: the metadata only, not the full card.
 */
@Serializable
data class StoryCardRef(
    /** Stable id of the card. */
    val id: String,
    /** Display name of the card. */
    val name: String,
    /** Creator of the card; empty when unknown. */
    val creator: String = "",
    /** Tags of the card. */
    val tags: List<String> = emptyList(),
    /** Cover image path. Null when absent. */
    val cover: String? = null,
    /** How many times this card has been cast. */
    val castCount: Int = 0,
    /** Import timestamp. */
    val importedAt: Long = 0L
)
