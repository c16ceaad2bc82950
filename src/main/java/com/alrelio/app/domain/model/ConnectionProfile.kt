package com.alrelio.app.domain.model

import java.util.UUID
import kotlinx.serialization.Serializable

/** A named snapshot of the API configuration. */
@Serializable
data class ConnectionProfile(
    val id: String = UUID.randomUUID().toString(),
    val name: String,
    val config: ApiConfiguration,
)
