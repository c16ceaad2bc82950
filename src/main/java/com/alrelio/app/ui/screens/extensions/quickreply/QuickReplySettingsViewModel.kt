package com.alrelio.app.ui.screens.extensions.quickreply

import androidx.lifecycle.ViewModel
import com.alrelio.app.extensions.builtin.QuickReplyExtension
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** Edits the buttons of the one [QuickReplyExtension] the chat also reads, so changes show at once. */
@HiltViewModel
class QuickReplySettingsViewModel @Inject constructor(
    private val quickReplyExtension: QuickReplyExtension,
) : ViewModel() {
    val buttons = quickReplyExtension.buttons
}
