/*
 * Mirrors the extension host's pending edit dialog request into the chat UI state unless pure chat
 * mode is on.
 */
package com.alrelio.app.ui.screens.chat

import com.alrelio.app.extensions.JsExtensionHost
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class EditDialogCollector(
    private val viewModel: ChatViewModel
) : FlowCollector<JsExtensionHost.EditDialogRequest?> {
    override suspend fun emit(request: JsExtensionHost.EditDialogRequest?) {
        if (viewModel.pureChatMode) return
        // A null request is stored as well, which clears any earlier request.
        viewModel._uiState.update { it.copy(editDialogRequest = request) }
    }
}
