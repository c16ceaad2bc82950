package com.alrelio.app.data.remote.imagegen

import com.alrelio.app.di.NetworkModule
import com.alrelio.app.domain.model.ImageGenCapabilities
import com.alrelio.app.domain.model.ImageGenConfig
import okhttp3.OkHttpClient

/**
 * Stability AI's v1 text-to-image API; the model is the engine id. The negative prompt goes as a
 * prompt of weight -1, and a random seed as 0, the API's "random".
 */
class StabilityBackend(private val client: OkHttpClient) : ImageGenBackend {
    override val capabilities = ImageGenCapabilities(supportsSteps = true, supportsCfgScale = true, supportsSeed = true)

    override suspend fun generate(prompt: String, config: ImageGenConfig): String {
        val prompts = listOf(StabilityPrompt(prompt)) +
            listOfNotNull(config.negativePrompt.takeIf { it.isNotBlank() }?.let { StabilityPrompt(it, -1f) })
        val body = StabilityRequest(
            prompts, config.cfgScale, config.steps, config.width, config.height, config.seed.coerceAtLeast(0).toLong(),
        )
        val url = "${config.baseUrl}/v1/generation/${config.modelOrDefault}/text-to-image"
        val bytes = client.postJson(url, NetworkModule.json.encodeToString(StabilityRequest.serializer(), body), config.apiKey, "application/json")
        val artifact = NetworkModule.json.decodeFromString(StabilityResponse.serializer(), bytes.decodeToString())
            .artifacts.firstOrNull() ?: error("Stability returned no image")
        // A filtered or failed artifact still carries an image (blurred or empty): report it instead.
        if (artifact.finishReason != null && artifact.finishReason != "SUCCESS") error("Stability: ${artifact.finishReason}")
        return artifact.base64 ?: error("Stability returned no image")
    }
}
