package com.alrelio.app.ui.screens.connectionprofiles

import androidx.lifecycle.ViewModel
import com.alrelio.app.data.repository.LocalRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ConnectionProfilesViewModel @Inject constructor(
    private val localRepository: LocalRepository,
) : ViewModel()
