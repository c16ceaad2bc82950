package com.alrelio.app.domain.model

import kotlinx.serialization.Serializable

/**
 * A sampler preset for text-completion backends. Zero turns a filter off (top-k, min-p, top-a,
 * DRY multiplier, XTC probability, mirostat mode); [seed] -1 is random.
 */
@Serializable
data class TextGenPreset(
    val name: String = "Default",
    val temperature: Float = 0.7f,
    val topP: Float = 0.9f,
    val topK: Int = 40,
    val minP: Float = 0.05f,
    val topA: Float = 0f,
    val repetitionPenalty: Float = 1.1f,
    val repetitionPenaltyRange: Int = 1024,
    val frequencyPenalty: Float = 0f,
    val presencePenalty: Float = 0f,
    val mirostatMode: Int = 0,
    val mirostatTau: Float = 5f,
    val mirostatEta: Float = 0.1f,
    val dryMultiplier: Float = 0f,
    val dryBase: Float = 1.75f,
    val dryAllowedLength: Int = 2,
    val xtcThreshold: Float = 0.1f,
    val xtcProbability: Float = 0f,
    val maxNewTokens: Int = 300,
    val contextSize: Int = 4096,
    val seed: Int = -1,
)
