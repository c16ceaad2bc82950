package com.alrelio.app.domain.model

import kotlinx.serialization.Serializable

/**
 * Image-generation settings, stored as one JSON blob; a [seed] of -1 means random. [apiUrl] and
 * [model] belong to the chosen [backend] (blank: its defaults); [forgeUrl] is Forge's server and
 * [apiKeys] hold one key per cloud backend. A blank [sampler] leaves the server's default.
 */
@Serializable
data class ImageGenConfig(
    val backend: ImageGenBackendType = ImageGenBackendType.FORGE,
    val forgeUrl: String = "",
    val apiUrl: String = "",
    val apiKeys: Map<ImageGenBackendType, String> = emptyMap(),
    val model: String = "",
    val sampler: String = "",
    val negativePrompt: String = "",
    val width: Int = 512,
    val height: Int = 512,
    val steps: Int = 20,
    val cfgScale: Float = 7f,
    val seed: Int = -1,
) {
    val apiKey: String get() = apiKeys[backend].orEmpty()
    val baseUrl: String get() = apiUrl.ifBlank { backend.defaultUrl }.trimEnd('/')
    val modelOrDefault: String get() = model.ifBlank { backend.defaultModel }
}
