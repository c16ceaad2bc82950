package com.alrelio.app.extensions.builtin

import com.alrelio.app.data.local.ExtensionStorage
import com.alrelio.app.domain.model.QuickReplyButton
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Built-in quick-reply buttons. */
@Singleton
class QuickReplyExtension @Inject constructor(
    storage: ExtensionStorage,
) : BuiltinExtension(storage, "quick_reply", "Quick Reply") {
    /** The buttons as edited in the settings, in their order. */
    val buttons = StoredList(storage, "quick_reply_buttons", QuickReplyButton.serializer(), ::publish)

    private val _activeButtons = MutableStateFlow(emptyList<QuickReplyButton>())

    /** The buttons the chat shows: all of them while the extension is on, none while it is off. */
    val activeButtons: StateFlow<List<QuickReplyButton>> = _activeButtons.asStateFlow()

    init {
        publish()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        publish()
    }

    private fun publish() {
        _activeButtons.value = if (enabled) buttons.items.value else emptyList()
    }
}
