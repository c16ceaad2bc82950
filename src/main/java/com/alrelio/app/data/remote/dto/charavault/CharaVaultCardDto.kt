package com.alrelio.app.data.remote.dto.charavault

import kotlinx.serialization.Serializable

/** One character card of a search result. */
@Serializable
data class CharaVaultCardDto(
    val id: String,
    val name: String,
    val description: String = "",
    val tags: List<String> = emptyList(),
    val nsfw: Boolean = false,
)
