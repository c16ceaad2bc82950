package com.alrelio.app.data.remote.imagegen

import com.alrelio.app.data.remote.api.ForgeApi
import com.alrelio.app.data.remote.dto.forge.SetOptionsRequest
import com.alrelio.app.data.remote.dto.forge.Txt2ImgRequest
import com.alrelio.app.domain.model.ImageGenCapabilities
import com.alrelio.app.domain.model.ImageGenConfig

/** SD WebUI Forge through [forgeApi], which is built for the Forge URL saved now. */
class ForgeBackend(private val forgeApi: () -> ForgeApi) : ImageGenBackend {
    override val capabilities = ImageGenCapabilities(
        supportsSamplers = true, supportsModels = true, supportsSteps = true, supportsCfgScale = true, supportsSeed = true,
    )

    /** A chosen checkpoint is switched to first; the server skips the reload when it is loaded already. */
    override suspend fun generate(prompt: String, config: ImageGenConfig): String {
        val api = forgeApi()
        if (config.model.isNotBlank()) api.setOptions(SetOptionsRequest(config.model))
        val request = Txt2ImgRequest(
            prompt = prompt,
            negativePrompt = config.negativePrompt,
            steps = config.steps,
            cfgScale = config.cfgScale,
            width = config.width,
            height = config.height,
            seed = config.seed.toLong(),
            samplerName = config.sampler.ifBlank { null },
        )
        return api.txt2img(request).images?.firstOrNull() ?: error("Forge returned no image")
    }

    override suspend fun samplers(): List<String> = forgeApi().getSamplers().map { it.name }

    override suspend fun models(): List<String> = forgeApi().getModels().map { it.title }
}
