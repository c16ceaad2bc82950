package com.alrelio.app.data.repository

import com.alrelio.app.data.local.SettingsDataStore
import com.alrelio.app.data.remote.imagegen.ImageGenBackend
import com.alrelio.app.domain.model.GenerationState
import com.alrelio.app.domain.model.ImageGenBackendType
import com.alrelio.app.domain.model.ImageGenCapabilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

/** Image generation with the configured backend. */
class ImageGenRepository(
    private val backends: Map<ImageGenBackendType, ImageGenBackend>,
    private val settingsDataStore: SettingsDataStore,
) {
    /** What [type] supports; nothing for a type without a backend. */
    fun capabilities(type: ImageGenBackendType): ImageGenCapabilities =
        backends[type]?.capabilities ?: ImageGenCapabilities()

    /**
     * Generates [prompt] with the backend the saved settings choose, at [width] x [height] when
     * given, else at the saved resolution: [GenerationState.Generating], then the image or the error.
     */
    fun generateImage(prompt: String, width: Int? = null, height: Int? = null): Flow<GenerationState> = flow {
        emit(GenerationState.Generating)
        val saved = settingsDataStore.imageGenConfig.first()
        val config = saved.copy(width = width ?: saved.width, height = height ?: saved.height)
        val backend = backends[config.backend] ?: error("No image backend for ${config.backend.label}")
        emit(GenerationState.Complete(backend.generate(prompt, config)))
    }.catch { e ->
        emit(GenerationState.Error(e.message ?: e.javaClass.simpleName))
    }.flowOn(Dispatchers.IO)

    /** Off the main thread: building the Forge client reads the saved URL. */
    suspend fun samplers(type: ImageGenBackendType): List<String> =
        withContext(Dispatchers.IO) { backends[type]?.samplers().orEmpty() }

    suspend fun models(type: ImageGenBackendType): List<String> =
        withContext(Dispatchers.IO) { backends[type]?.models().orEmpty() }
}
