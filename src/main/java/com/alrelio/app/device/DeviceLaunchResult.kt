package com.alrelio.app.device

/** Outcome of [DeviceAppLauncher.launch]; [message] is the text the chat shows. */
data class DeviceLaunchResult(
    val launched: Boolean,
    val message: String,
    val packageName: String? = null,
)
