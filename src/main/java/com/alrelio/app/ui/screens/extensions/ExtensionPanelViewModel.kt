package com.alrelio.app.ui.screens.extensions

import androidx.lifecycle.ViewModel
import com.alrelio.app.data.repository.LocalRepository
import com.alrelio.app.extensions.ExtensionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ExtensionPanelViewModel @Inject constructor(
    private val extensionManager: ExtensionManager,
    private val localRepository: LocalRepository,
) : ViewModel()
