package com.alrelio.app.data.remote.imagegen

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Request body of a v1 text-to-image call; one sample unless asked otherwise.
 */
@Serializable
internal data class StabilityRequest(
    @SerialName("text_prompts") val textPrompts: List<StabilityPrompt>,
    @SerialName("cfg_scale") val cfgScale: Float,
    val steps: Int,
    val width: Int,
    val height: Int,
    val seed: Long,
    val samples: Int = 1,
)
