package com.alrelio.app.data.local.inference

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import llamacpp.LlamaModel

/** On-device inference of GGUF models through llama.cpp. One model stays loaded. */
@Singleton
class GgufEngine @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private var model: LlamaModel? = null
    private var loadedPath: String? = null

    @Synchronized
    private fun modelFor(file: File): LlamaModel {
        model?.takeIf { loadedPath == file.path }?.let { return it }
        model?.close()
        return LlamaModel(file.path, threads = Runtime.getRuntime().availableProcessors())
            .also { model = it; loadedPath = file.path }
    }

    /** The reply to [prompt], token by token, ending at [maxTokens] or before a stop sequence. */
    fun generate(file: File, prompt: String, maxTokens: Int, stopSequences: List<String>): Flow<String> = flow {
        for (token in modelFor(file).generate(prompt, maxTokens, stopSequences)) emit(token)
    }
}
