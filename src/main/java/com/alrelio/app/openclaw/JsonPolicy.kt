package com.alrelio.app.openclaw

import kotlinx.serialization.Serializable

/**
 * A null tickIntervalMs means the field was absent; it defaults so decoding still
 * succeeds.
 */
@Serializable
data class JsonPolicy(
    val tickIntervalMs: Long? = null
)
