package com.alrelio.app.data.remote.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LlamaCppRequest(
    val prompt: String,
    @SerialName("n_predict") val nPredict: Int = -1,
    val temperature: Float? = null,
    val stop: List<String> = emptyList(),
    val stream: Boolean = false,
)

/** One completion, or one streamed chunk of it ([stop] true on the last). */
@Serializable
data class LlamaCppResponse(
    val content: String = "",
    val stop: Boolean = false,
)
