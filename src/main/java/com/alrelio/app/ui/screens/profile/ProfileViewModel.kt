package com.alrelio.app.ui.screens.profile

import androidx.lifecycle.ViewModel
import com.alrelio.app.data.repository.LocalRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val localRepository: LocalRepository,
) : ViewModel()
