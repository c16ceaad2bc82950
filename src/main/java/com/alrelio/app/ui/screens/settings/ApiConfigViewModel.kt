package com.alrelio.app.ui.screens.settings

import androidx.lifecycle.ViewModel
import com.alrelio.app.data.local.inference.OnDeviceModelManager
import com.alrelio.app.data.repository.LlmRepository
import com.alrelio.app.data.repository.LocalRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ApiConfigViewModel @Inject constructor(
    private val localRepository: LocalRepository,
    private val llmRepository: LlmRepository,
    private val onDeviceModels: OnDeviceModelManager,
) : ViewModel()
