package com.alrelio.app.domain.model

import kotlinx.serialization.Serializable

/** A button above the chat input: a tap sends [message]. */
@Serializable
data class QuickReplyButton(
    val label: String,
    val message: String,
)
