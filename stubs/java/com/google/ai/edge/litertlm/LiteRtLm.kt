// Stand-in for the LiteRT-LM on-device LLM library (its Android package ships native code that
// the JVM cannot load). Only the calls OnDeviceEngine makes; the "model" answers each message
// with the words of its last line in reverse order, one token per word, after checking that the
// model file can be read.
package com.google.ai.edge.litertlm

import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

class EngineConfig(val modelPath: String, val cacheDir: String? = null)

class Engine(private val config: EngineConfig) : AutoCloseable {
    private var ready = false

    /** Fails like the real engine does on a missing or empty model file. */
    fun initialize() {
        val file = File(config.modelPath)
        check(file.isFile && file.length() > 0) { "Cannot load model ${config.modelPath}" }
        ready = true
    }

    fun createConversation(): Conversation {
        check(ready) { "Engine not initialized" }
        return Conversation()
    }

    override fun close() {
        ready = false
    }
}

class Conversation : AutoCloseable {
    fun sendMessageAsync(message: String): Flow<String> {
        val words = message.trim().lines().last().split(Regex("\\s+")).filter { it.isNotEmpty() }.reversed()
        return words.mapIndexed { i, word -> if (i == 0) word else " $word" }.asFlow()
    }

    override fun close() = Unit
}
