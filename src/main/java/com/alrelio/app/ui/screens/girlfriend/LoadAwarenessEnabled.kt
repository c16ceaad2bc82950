/*
 * Copies the view model's awareness setting into a Compose state holder for the screen.
 */
package com.alrelio.app.ui.screens.girlfriend

import androidx.compose.runtime.MutableState

/**
 * Load awareness enabled state.
 */
suspend fun loadAwarenessEnabled(
    viewModel: GirlfriendViewModel,
    awarenessEnabled: MutableState<Boolean>
) {
    // Setting value recomposes composables that read this state.
    awarenessEnabled.value = viewModel.isAwarenessEnabled()
}
