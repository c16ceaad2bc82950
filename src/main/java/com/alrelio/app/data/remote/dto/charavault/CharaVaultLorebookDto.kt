package com.alrelio.app.data.remote.dto.charavault

import kotlinx.serialization.Serializable

/** One lorebook of a search result. */
@Serializable
data class CharaVaultLorebookDto(
    val id: String,
    val name: String,
    val description: String = "",
    val topic: String? = null,
    val entryCount: Int = 0,
)
