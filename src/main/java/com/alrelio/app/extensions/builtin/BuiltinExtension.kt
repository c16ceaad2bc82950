/*
 * Keeps a built-in extension's on/off switch, read from storage once at construction and
 * afterwards changed only by setEnabled, which saves it and then publishes it through
 * enabledState.
 */
package com.alrelio.app.extensions.builtin

import com.alrelio.app.data.local.ExtensionStorage
import com.alrelio.app.extensions.NativeExtension
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** A built-in extension whose switch is kept in [ExtensionStorage]. */
abstract class BuiltinExtension(
    protected val storage: ExtensionStorage,
    final override val id: String,
    final override val displayName: String,
) : NativeExtension {
    private val _enabledState = MutableStateFlow(storage.isEnabled(id))
    val enabledState: StateFlow<Boolean> = _enabledState.asStateFlow()

    /**
     * Read on each call, so the event filter in emitJson sees the latest switch.
     */
    override val enabled: Boolean get() = _enabledState.value

    open fun setEnabled(enabled: Boolean) {
        // The switch is saved before the flow updates.
        storage.setEnabled(id, enabled)
        _enabledState.value = enabled
    }
}
