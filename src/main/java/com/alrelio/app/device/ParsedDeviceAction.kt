package com.alrelio.app.device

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
