/*
 * Holds a callback id so that invoking the object runs the view model's doExtensionGetModels with
 * it.
 */
package com.alrelio.app.ui.screens.chat

internal class ExtensionModelsRequest(
    private val viewModel: ChatViewModel,
    private val callbackId: String
) {
    suspend operator fun invoke() {
        viewModel.doExtensionGetModels(callbackId)
    }
}
