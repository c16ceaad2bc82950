package com.alrelio.app.ui.screens.worldinfo

import androidx.lifecycle.ViewModel
import com.alrelio.app.data.repository.LocalRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class WorldInfoViewModel @Inject constructor(
    private val localRepository: LocalRepository,
) : ViewModel()
