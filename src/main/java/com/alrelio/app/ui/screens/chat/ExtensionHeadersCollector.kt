/*
 * Stores the extension message headers, keyed by Int, in the chat UI state and may then save the
 * chat. It is skipped entirely in pure chat mode.
 */
package com.alrelio.app.ui.screens.chat

import com.alrelio.app.domain.model.MessageHeaderEntry
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ExtensionHeadersCollector(
    private val viewModel: ChatViewModel
) : FlowCollector<Map<Int, List<MessageHeaderEntry>>> {
    override suspend fun emit(headers: Map<Int, List<MessageHeaderEntry>>) {
        if (viewModel.pureChatMode) return
        viewModel._uiState.update { it.copy(messageHeaders = headers) }
        // Saving needs at least one message and persistExtensionHeaders() returning true, so an
        // empty chat is never saved here.
        if (viewModel._uiState.value.messages.isNotEmpty() && viewModel.persistExtensionHeaders()) {
            viewModel.saveCurrentChat()
        }
    }
}
