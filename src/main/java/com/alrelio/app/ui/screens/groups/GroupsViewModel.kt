package com.alrelio.app.ui.screens.groups

import androidx.lifecycle.ViewModel
import com.alrelio.app.data.local.CharacterStorage
import com.alrelio.app.data.local.GroupStorage
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class GroupsViewModel @Inject constructor(
    private val groupStorage: GroupStorage,
    private val characterStorage: CharacterStorage,
) : ViewModel()
