package com.alrelio.app.ui.screens.charactersettings

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.alrelio.app.data.local.JsExtensionStorage
import com.alrelio.app.data.local.TtsVoiceStorage
import com.alrelio.app.data.repository.LocalRepository
import com.alrelio.app.ui.audio.TtsManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class CharacterSettingsViewModel @Inject constructor(
    private val localRepository: LocalRepository,
    private val ttsVoiceStorage: TtsVoiceStorage,
    private val ttsManager: TtsManager,
    private val jsExtensionStorage: JsExtensionStorage,
    private val savedStateHandle: SavedStateHandle,
) : ViewModel()
