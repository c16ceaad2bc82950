package com.alrelio.app.ui.screens.stories

import androidx.lifecycle.ViewModel
import com.alrelio.app.data.local.SettingsDataStore
import com.alrelio.app.data.local.StoryStorage
import com.alrelio.app.data.repository.LlmRepository
import com.alrelio.app.data.repository.LocalRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class StoryChatViewModel @Inject constructor(
    private val storyStorage: StoryStorage,
    private val llmRepository: LlmRepository,
    private val localRepository: LocalRepository,
    private val settingsDataStore: SettingsDataStore,
) : ViewModel()
