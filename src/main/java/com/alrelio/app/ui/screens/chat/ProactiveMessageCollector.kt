/*
 * Appends injected proactive messages to the open chat. This happens only in pure chat mode and
 * only when the message's chat file name matches the current one.
 */
package com.alrelio.app.ui.screens.chat

import com.alrelio.app.ui.screens.girlfriend.GirlfriendProactiveManager
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ProactiveMessageCollector(
    private val viewModel: ChatViewModel
) : FlowCollector<GirlfriendProactiveManager.InjectedMessage> {
    override suspend fun emit(msg: GirlfriendProactiveManager.InjectedMessage) {
        if (!viewModel.pureChatMode || viewModel._uiState.value.currentChatFileName != msg.chatFileName) return
        // Skip if the last message is the same non-user message already shown
        val last = viewModel._uiState.value.messages.lastOrNull()
        // A message counts as a repeat only if the last message is not from the user and has equal
        // content, so matching a user message still appends it.
        val isDuplicate = last != null && last.content == msg.message.content && !last.isUser
        if (!isDuplicate) {
            viewModel._uiState.update { it.copy(messages = it.messages + msg.message) }
            // The avatar state is refreshed only after a message was actually appended.
            viewModel.updateAvatarState()
        }
    }
}
