package com.alrelio.app.ui.screens.chat

import android.content.Context
import androidx.lifecycle.ViewModel
import com.alrelio.app.data.local.CardExtensionSettings
import com.alrelio.app.data.local.GroupStorage
import com.alrelio.app.data.local.SettingsDataStore
import com.alrelio.app.data.local.SpriteStorage
import com.alrelio.app.data.local.db.dao.CharacterDao
import com.alrelio.app.data.repository.BackgroundRepository
import com.alrelio.app.data.repository.ForgeRepository
import com.alrelio.app.data.repository.ImageGenRepository
import com.alrelio.app.data.repository.LlmRepository
import com.alrelio.app.data.repository.LocalRepository
import com.alrelio.app.domain.usecase.SummarizeHistoryUseCase
import com.alrelio.app.extensions.ExtensionManager
import com.alrelio.app.openclaw.OpenClawRepository
import com.alrelio.app.ui.audio.CompanionVoiceOutputProvider
import com.alrelio.app.ui.audio.TtsManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

@HiltViewModel
class ChatViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val localRepository: LocalRepository,
    private val llmRepository: LlmRepository,
    private val forgeRepository: ForgeRepository,
    private val imageGenRepository: ImageGenRepository,
    private val backgroundRepository: BackgroundRepository,
    private val extensionManager: ExtensionManager,
    private val ttsManager: TtsManager,
    internal val voiceOutputProvider: CompanionVoiceOutputProvider,
    internal val settingsDataStore: SettingsDataStore,
    private val characterDao: CharacterDao,
    private val spriteStorage: SpriteStorage,
    private val summarizeHistoryUseCase: SummarizeHistoryUseCase,
    private val groupStorage: GroupStorage,
    private val cardExtensionSettings: CardExtensionSettings,
    private val openclawRepository: OpenClawRepository,
) : ViewModel()
