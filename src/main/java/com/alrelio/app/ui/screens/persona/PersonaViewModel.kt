package com.alrelio.app.ui.screens.persona

import android.content.Context
import androidx.lifecycle.ViewModel
import com.alrelio.app.data.repository.ForgeRepository
import com.alrelio.app.data.repository.LocalRepository
import com.alrelio.app.data.repository.SettingsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

@HiltViewModel
class PersonaViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val localRepository: LocalRepository,
    private val settingsRepository: SettingsRepository,
    private val forgeRepository: ForgeRepository,
) : ViewModel()
