package com.alrelio.app.ui.screens.settings

import androidx.lifecycle.ViewModel
import com.alrelio.app.data.repository.LocalRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class StorageBrowserViewModel @Inject constructor(
    private val localRepository: LocalRepository,
) : ViewModel()
