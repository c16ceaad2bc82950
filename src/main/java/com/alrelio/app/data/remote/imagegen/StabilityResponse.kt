package com.alrelio.app.data.remote.imagegen

import kotlinx.serialization.Serializable

/**
 * A missing artifact list decodes as empty.
 */
@Serializable
internal data class StabilityResponse(
    val artifacts: List<StabilityArtifact> = emptyList(),
)
