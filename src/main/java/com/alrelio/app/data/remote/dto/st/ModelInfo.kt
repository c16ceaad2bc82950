package com.alrelio.app.data.remote.dto.st

import kotlinx.serialization.Serializable

/** One model a backend reports through the status route. */
@Serializable
data class ModelInfo(
    val id: String,
)
