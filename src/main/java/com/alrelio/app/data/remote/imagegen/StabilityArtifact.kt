/*
 * Models one JSON artifact with optional base64 data and a finish reason.
 */
package com.alrelio.app.data.remote.imagegen

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so a missing key decodes without error.
 */
@Serializable
internal data class StabilityArtifact(
    val base64: String? = null,
    @SerialName("finishReason") val finishReason: String? = null,
)
