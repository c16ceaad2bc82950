package com.alrelio.app.data.remote.api

import com.alrelio.app.data.remote.dto.forge.ForgeModel
import com.alrelio.app.data.remote.dto.forge.ForgeSampler
import com.alrelio.app.data.remote.dto.forge.SetOptionsRequest
import com.alrelio.app.data.remote.dto.forge.Txt2ImgRequest
import com.alrelio.app.data.remote.dto.forge.Txt2ImgResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** Retrofit client of a Stable Diffusion WebUI Forge server (A1111-style API). */
interface ForgeApi {
    @POST("sdapi/v1/txt2img")
    suspend fun txt2img(@Body request: Txt2ImgRequest): Txt2ImgResponse

    /** Switches the loaded checkpoint; the server answers once the model is loaded. */
    @POST("sdapi/v1/options")
    suspend fun setOptions(@Body request: SetOptionsRequest)

    @GET("sdapi/v1/samplers")
    suspend fun getSamplers(): List<ForgeSampler>

    @GET("sdapi/v1/sd-models")
    suspend fun getModels(): List<ForgeModel>
}
