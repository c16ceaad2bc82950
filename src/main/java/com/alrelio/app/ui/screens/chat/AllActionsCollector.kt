/*
 * Collects extension header actions into the chat UI state and does nothing while the view model
 * is in pure chat mode.
 */
package com.alrelio.app.ui.screens.chat

import com.alrelio.app.extensions.JsExtensionHost
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class AllActionsCollector(
    private val viewModel: ChatViewModel
) : FlowCollector<Map<String, List<JsExtensionHost.HeaderAction>>> {
    override suspend fun emit(actionsMap: Map<String, List<JsExtensionHost.HeaderAction>>) {
        if (viewModel.pureChatMode) return
        // Keys are dropped and map order sets list order, so {a:[x], b:[y,z]} gives [x,y,z].
        val allActions = actionsMap.values.flatten()
        viewModel._uiState.update { it.copy(allActions = allActions) }
    }
}
