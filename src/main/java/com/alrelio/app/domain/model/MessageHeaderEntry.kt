package com.alrelio.app.domain.model

/** A line a JS extension shows above one chat message. */
data class MessageHeaderEntry(
    val extensionId: String,
    val text: String,
)
