/*
 * Converts incoming audio levels into a smoothed lip sync level in the UI state, and only while
 * TTS is speaking.
 */
package com.alrelio.app.ui.screens.chat

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlin.math.abs

internal class LipSyncCollector(
    private val viewModel: ChatViewModel
) : FlowCollector<Number> {
    override suspend fun emit(lvl: Number) {
        val state = viewModel._uiState.value
        if (!state.isTtsSpeaking) return
        val sm = viewModel.lipSync.process(lvl.toFloat())
        val delta = abs(sm - state.lipSyncLevel)
        // Changes of 0.015 or less are dropped to limit state writes, so 0.50 to 0.51 is skipped
        // and 0.50 to 0.52 is stored.
        if (delta > 0.015f) viewModel._uiState.update { it.copy(lipSyncLevel = sm) }
    }
}
