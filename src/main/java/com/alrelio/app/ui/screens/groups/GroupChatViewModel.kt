package com.alrelio.app.ui.screens.groups

import android.content.Context
import androidx.lifecycle.ViewModel
import com.alrelio.app.data.local.CharacterStorage
import com.alrelio.app.data.local.GroupStorage
import com.alrelio.app.data.local.LoreBookStorage
import com.alrelio.app.data.local.SettingsDataStore
import com.alrelio.app.data.repository.ImageGenRepository
import com.alrelio.app.data.repository.LlmRepository
import com.alrelio.app.data.repository.LocalRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

@HiltViewModel
class GroupChatViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val groupStorage: GroupStorage,
    private val characterStorage: CharacterStorage,
    private val loreBookStorage: LoreBookStorage,
    private val llmRepository: LlmRepository,
    private val localRepository: LocalRepository,
    private val settingsDataStore: SettingsDataStore,
    private val imageGenRepository: ImageGenRepository,
) : ViewModel()
