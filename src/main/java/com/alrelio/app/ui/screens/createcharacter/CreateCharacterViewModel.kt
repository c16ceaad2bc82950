package com.alrelio.app.ui.screens.createcharacter

import androidx.lifecycle.ViewModel
import com.alrelio.app.data.repository.ForgeRepository
import com.alrelio.app.data.repository.ImageGenRepository
import com.alrelio.app.data.repository.LocalRepository
import com.alrelio.app.data.repository.SettingsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class CreateCharacterViewModel @Inject constructor(
    private val localRepository: LocalRepository,
    private val forgeRepository: ForgeRepository,
    private val imageGenRepository: ImageGenRepository,
    private val settingsRepository: SettingsRepository,
) : ViewModel()
