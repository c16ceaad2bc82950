package com.alrelio.app.device

/** An app the model proposed to open, waiting for the user's confirmation. */
data class PendingDeviceAction(val appName: String)
