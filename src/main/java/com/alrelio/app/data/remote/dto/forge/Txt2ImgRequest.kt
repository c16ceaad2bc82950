package com.alrelio.app.data.remote.dto.forge

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A txt2img request; every field has a default so the server's echo in a response decodes. */
// The defaults are sent too: the server's own defaults differ (50 steps).
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class Txt2ImgRequest(
    val prompt: String = "",
    @EncodeDefault
    @SerialName("negative_prompt") val negativePrompt: String = "",
    @EncodeDefault
    val steps: Int = 20,
    @EncodeDefault
    @SerialName("cfg_scale") val cfgScale: Float = 7f,
    @EncodeDefault
    val width: Int = 512,
    @EncodeDefault
    val height: Int = 512,
    @EncodeDefault
    val seed: Long = -1,
    @SerialName("sampler_name") val samplerName: String? = null,
)
