package com.alrelio.app.device

/** A local tool to run, the text that tells the user what it does, and whether to ask first. */
data class LocalToolPlan(
    val action: LocalToolAction,
    val description: String,
    val requiresConfirmation: Boolean,
)

/** An app the model proposed to open, waiting for the user's confirmation. */
data class PendingDeviceAction(val appName: String)

/**
 * What [DeviceActionParser] found in a reply: the text to show with the markers removed, an app
 * to open, whether the model asked to read the screen, and at most one local tool.
 */
data class ParsedDeviceAction(
    val visibleText: String,
    val appName: String?,
    val readScreenRequested: Boolean,
    val localTool: LocalToolAction?,
)

/** Outcome of [DeviceAppLauncher.launch]; [message] is the text the chat shows. */
data class DeviceLaunchResult(
    val launched: Boolean,
    val message: String,
    val packageName: String? = null,
)
