package com.alrelio.app.ui.screens.chat

import com.alrelio.app.openclaw.OpenClawConfig
import kotlinx.coroutines.flow.FlowCollector

/** Keeps the chat's copy of the OpenClaw settings, which decides where a sent message goes. */
internal class OpenClawConfigCollector(
    private val viewModel: ChatViewModel
) : FlowCollector<OpenClawConfig> {
    override suspend fun emit(value: OpenClawConfig) {
        viewModel.openClawConfig = value
    }
}
