package com.alrelio.app.domain.model

/** Progress of one image generation: [Generating] first, then [Complete] or [Error]. */
sealed class GenerationState {
    data object Generating : GenerationState()
    data class Complete(val imageBase64: String) : GenerationState()
    data class Error(val message: String) : GenerationState()
}
