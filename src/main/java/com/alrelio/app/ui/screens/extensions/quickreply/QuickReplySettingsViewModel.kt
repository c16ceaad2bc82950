package com.alrelio.app.ui.screens.extensions.quickreply

import androidx.lifecycle.ViewModel
import com.alrelio.app.extensions.builtin.QuickReplyExtension
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class QuickReplySettingsViewModel @Inject constructor(
    private val quickReplyExtension: QuickReplyExtension,
) : ViewModel()
