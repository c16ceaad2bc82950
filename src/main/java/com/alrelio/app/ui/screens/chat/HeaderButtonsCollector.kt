/*
 * Copies extension header buttons, grouped by string key, into the chat UI state unchanged, and
 * ignores emissions in pure chat mode.
 */
package com.alrelio.app.ui.screens.chat

import com.alrelio.app.extensions.JsExtensionHost
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class HeaderButtonsCollector(
    private val viewModel: ChatViewModel
) : FlowCollector<Map<String, List<JsExtensionHost.HeaderAction>>> {
    override suspend fun emit(buttons: Map<String, List<JsExtensionHost.HeaderAction>>) {
        if (viewModel.pureChatMode) return
        // The new map replaces the old one whole, so a key that is absent loses its buttons.
        viewModel._uiState.update { it.copy(headerButtons = buttons) }
    }
}
