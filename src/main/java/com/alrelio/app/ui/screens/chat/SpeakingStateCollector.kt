/*
 * Records whether TTS is speaking in the UI state and refreshes the avatar state on every
 * emission, whether true or false.
 */
package com.alrelio.app.ui.screens.chat

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class SpeakingStateCollector(
    private val viewModel: ChatViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(speaking: Boolean) {
        viewModel._uiState.update { it.copy(isTtsSpeaking = speaking) }
        // When speech stops, the lip sync processor is reset and the level is forced to 0 instead
        // of keeping its last value.
        if (!speaking) viewModel.lipSync.reset()
        // Writes the level only if it is not already 0.
        if (!speaking && viewModel._uiState.value.lipSyncLevel != 0f)
            viewModel._uiState.update { it.copy(lipSyncLevel = 0f) }
        viewModel.updateAvatarState()
    }
}
