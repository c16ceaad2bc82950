package com.alrelio.app.data.remote.dto.charavault

import kotlinx.serialization.Serializable

/** Size of the card catalogue (the cards the caller may see). */
@Serializable
data class CharaVaultStats(val totalCards: Int = 0)

/** Size of the lorebook catalogue. */
@Serializable
data class CharaVaultLorebookStats(val totalLorebooks: Int = 0)
