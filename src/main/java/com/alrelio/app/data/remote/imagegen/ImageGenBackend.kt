package com.alrelio.app.data.remote.imagegen

import com.alrelio.app.domain.model.ImageGenCapabilities
import com.alrelio.app.domain.model.ImageGenConfig

/** One image-generation service. */
interface ImageGenBackend {
    val capabilities: ImageGenCapabilities

    /** Generates one image for [prompt] with the settings of [config]; returns it base64-encoded. */
    suspend fun generate(prompt: String, config: ImageGenConfig): String

    /** The server's sampler names; empty where the service has none to list. */
    suspend fun samplers(): List<String> = emptyList()

    /** The server's model names; empty where the model is typed in instead. */
    suspend fun models(): List<String> = emptyList()
}
