package com.alrelio.app.ui.screens.settings

import androidx.lifecycle.ViewModel
import com.alrelio.app.data.repository.LlmRepository
import com.alrelio.app.data.repository.LocalRepository
import com.alrelio.app.data.repository.SettingsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val settingsRepository: SettingsRepository,
    private val localRepository: LocalRepository,
    private val llmRepository: LlmRepository,
) : ViewModel()
