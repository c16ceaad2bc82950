/*
 * Stores extension menus, keyed by string, in the chat UI state as a whole replacement, and
 * ignores them while pure chat mode is on.
 */
package com.alrelio.app.ui.screens.chat

import com.alrelio.app.extensions.JsExtensionHost
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class MenusCollector(
    private val viewModel: ChatViewModel
) : FlowCollector<Map<String, List<JsExtensionHost.HeaderAction>>> {
    override suspend fun emit(menus: Map<String, List<JsExtensionHost.HeaderAction>>) {
        if (viewModel.pureChatMode) return
        viewModel._uiState.update { it.copy(menus = menus) }
    }
}
