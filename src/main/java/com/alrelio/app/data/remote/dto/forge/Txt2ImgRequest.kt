package com.alrelio.app.data.remote.dto.forge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A txt2img request; every field has a default so the server's echo in a response decodes. */
@Serializable
data class Txt2ImgRequest(
    val prompt: String = "",
    @SerialName("negative_prompt") val negativePrompt: String = "",
    val steps: Int = 20,
    @SerialName("cfg_scale") val cfgScale: Float = 7f,
    val width: Int = 512,
    val height: Int = 512,
    val seed: Long = -1,
    @SerialName("sampler_name") val samplerName: String? = null,
)
