package com.alrelio.app.ui.screens.formatting

import androidx.lifecycle.ViewModel
import com.alrelio.app.data.repository.LocalRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class FormattingViewModel @Inject constructor(
    private val localRepository: LocalRepository,
) : ViewModel()
