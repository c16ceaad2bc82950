package com.alrelio.app.ui.screens.openclaw

import androidx.lifecycle.ViewModel
import com.alrelio.app.openclaw.OpenClawRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class OpenClawSettingsViewModel @Inject constructor(
    private val repository: OpenClawRepository,
) : ViewModel()
