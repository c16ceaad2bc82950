package com.alrelio.app.ui.screens.settings

import androidx.lifecycle.ViewModel
import com.alrelio.app.data.local.SettingsDataStore
import com.alrelio.app.ui.audio.TtsManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class TtsSettingsViewModel @Inject constructor(
    private val settingsDataStore: SettingsDataStore,
    private val ttsManager: TtsManager,
) : ViewModel()
