/*
 * Merges native quick reply buttons with those from JS extension sets into quickReplyButtons in
 * the UI state, except in pure chat mode.
 */
package com.alrelio.app.ui.screens.chat

import com.alrelio.app.domain.model.QuickReplyButton
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class JsQuickReplySetsCollector(
    private val viewModel: ChatViewModel
) : FlowCollector<Map<String, List<QuickReplyButton>>> {
    override suspend fun emit(jsSets: Map<String, List<QuickReplyButton>>) {
        if (viewModel.pureChatMode) return
        // Native buttons are read only when a JS set emits, and they come first. A change to
        // native buttons alone does not trigger this collector.
        val nativeButtons = viewModel.extensionManager.quickReply.activeButtons.value
        val jsButtons = jsSets.values.flatten()
        viewModel._uiState.update { it.copy(quickReplyButtons = nativeButtons + jsButtons) }
    }
}
