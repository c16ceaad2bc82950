package com.alrelio.app.domain.model

import java.util.UUID
import kotlinx.serialization.Serializable

/**
 * A user persona. [position] and [depth] place its description in the prompt as the persona keys
 * of the settings do (position 0: in the story string; depth for in-chat placement).
 */
@Serializable
data class Persona(
    val id: String = UUID.randomUUID().toString(),
    val name: String = "",
    val description: String = "",
    val position: Int = 0,
    val depth: Int = 2,
    val avatarPath: String? = null,
)
