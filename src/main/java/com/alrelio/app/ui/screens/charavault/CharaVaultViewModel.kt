package com.alrelio.app.ui.screens.charavault

import androidx.lifecycle.ViewModel
import com.alrelio.app.data.local.SettingsDataStore
import com.alrelio.app.data.repository.CharaVaultRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class CharaVaultViewModel @Inject constructor(
    private val repository: CharaVaultRepository,
    private val settingsDataStore: SettingsDataStore,
) : ViewModel()
