package com.alrelio.app.ui.screens.botBooru

import android.content.Context
import androidx.lifecycle.ViewModel
import com.alrelio.app.data.repository.LocalRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

@HiltViewModel
class BotBooruBrowserViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val localRepository: LocalRepository,
) : ViewModel()
