package com.alrelio.app.data.local.inference

import android.content.Context
import com.google.ai.edge.litertlm.Engine
import com.google.ai.edge.litertlm.EngineConfig
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

/** On-device LLM inference of LiteRT-LM models (.litertlm, .task). One model stays loaded. */
@Singleton
class OnDeviceEngine @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private var engine: Engine? = null
    private var loadedPath: String? = null

    /** Loading takes seconds on a phone, so the engine is kept until another model is asked for. */
    @Synchronized
    private fun engineFor(model: File): Engine {
        engine?.takeIf { loadedPath == model.path }?.let { return it }
        engine?.close()
        return Engine(EngineConfig(modelPath = model.path, cacheDir = context.cacheDir.path))
            .also { it.initialize(); engine = it; loadedPath = model.path }
    }

    /** The reply to [prompt], piece by piece, at most [maxTokens] pieces. */
    fun generate(model: File, prompt: String, maxTokens: Int): Flow<String> = flow {
        engineFor(model).createConversation().use { conversation ->
            conversation.sendMessageAsync(prompt).take(maxTokens).collect { emit(it) }
        }
    }
}
