package com.alrelio.app.data.repository

import com.alrelio.app.data.remote.api.ForgeApi
import com.alrelio.app.domain.model.ForgeGenerationParams
import com.alrelio.app.domain.model.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Image generation on a Stable Diffusion WebUI Forge server; [forgeApi] reads the current URL. */
class ForgeRepository(
    private val forgeApi: () -> ForgeApi,
) {
    /** The first image of a txt2img run, base64-encoded; any failure becomes [Result.Error]. */
    suspend fun generateImage(params: ForgeGenerationParams): Result<String> = withContext(Dispatchers.IO) {
        try {
            val image = forgeApi().txt2img(params).images?.firstOrNull()
            if (image != null) Result.Success(image) else Result.Error("Forge returned no image")
        } catch (e: Exception) {
            Result.Error(e.message ?: e.javaClass.simpleName, e)
        }
    }
}
