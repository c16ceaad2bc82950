package com.alrelio.app.domain.model

import kotlinx.serialization.Serializable

/**
 * An instruct template for text completion: the sequences that wrap each user ([input*]), reply
 * ([output*]) and system ([system*]) message, and the [stopSequence] that ends a reply. With [wrap]
 * each sequence stands on its own line.
 */
@Serializable
data class InstructPreset(
    val name: String,
    val inputSequence: String = "",
    val inputSuffix: String = "",
    val outputSequence: String = "",
    val outputSuffix: String = "",
    val systemSequence: String = "",
    val systemSuffix: String = "",
    val stopSequence: String = "",
    val wrap: Boolean = true,
)
