package com.alrelio.app.ui.screens.characters

import androidx.lifecycle.ViewModel
import com.alrelio.app.data.local.SettingsDataStore
import com.alrelio.app.data.repository.CharaVaultRepository
import com.alrelio.app.data.repository.LlmRepository
import com.alrelio.app.data.repository.LocalRepository
import com.alrelio.app.domain.usecase.TranslateCardUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class CharactersViewModel @Inject constructor(
    private val localRepository: LocalRepository,
    private val charaVaultRepository: CharaVaultRepository,
    private val llmRepository: LlmRepository,
    private val settingsDataStore: SettingsDataStore,
    private val translateCardUseCase: TranslateCardUseCase,
) : ViewModel()
