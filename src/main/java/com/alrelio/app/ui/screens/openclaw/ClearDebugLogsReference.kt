/*
 * Wraps a view model as a zero-argument function value that calls its clearDebugLogs.
 */
package com.alrelio.app.ui.screens.openclaw

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to OpenClawSettingsViewModel.clearDebugLogs
class ClearDebugLogsReference(
    receiver: Any,
) : FunctionReferenceImpl(
    /* arity = */ 0,
    /* receiver = */ receiver,
    /* owner = */ OpenClawSettingsViewModel::class.java,
    /* name = */ "clearDebugLogs",
    /* signature = */ "clearDebugLogs()V",
    /* flags = */ 0,
), () -> Any? {
    /**
     * The receiver must be an OpenClawSettingsViewModel, or the cast throws on each call.
     */
    override fun invoke() {
        (boundReceiver as OpenClawSettingsViewModel).clearDebugLogs()
    }
}
