package com.alrelio.app.domain.model

import kotlinx.serialization.Serializable

/** Image-generation settings, stored as one JSON blob; a [seed] of -1 means random. */
@Serializable
data class ImageGenConfig(
    val forgeUrl: String = "",
    val steps: Int = 20,
    val cfgScale: Float = 7f,
    val seed: Int = -1,
)
