package com.alrelio.app.ui.live2d

/** What the avatar should show for one reply (the Live2D stage plays it). */
data class AvatarCommand(
    val emotion: String? = null,
    val motion: String? = null,
    val gaze: String? = null,
    val intensity: Float? = null,
)
