/*
 * Applies each TTS config emission to the view model's stored config, its UI flags and its
 * auto-play setting.
 */
package com.alrelio.app.ui.screens.chat

import com.alrelio.app.domain.model.TtsConfig
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class TtsConfigCollector(
    private val viewModel: ChatViewModel
) : FlowCollector<TtsConfig> {
    override suspend fun emit(config: TtsConfig) {
        viewModel.ttsConfig = config
        viewModel._uiState.update {
            it.copy(ttsEnabled = config.enabled, voiceInputEnabled = config.voiceInputEnabled)
        }
        // Auto-play needs TTS to be enabled, so autoPlay true with enabled false gives false.
        viewModel.ttsAutoPlay = config.enabled && config.autoPlay
    }
}
