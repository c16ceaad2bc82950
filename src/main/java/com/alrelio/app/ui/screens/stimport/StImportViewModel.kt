package com.alrelio.app.ui.screens.stimport

import android.content.Context
import androidx.lifecycle.ViewModel
import com.alrelio.app.data.local.LoreBookStorage
import com.alrelio.app.data.repository.LocalRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import okhttp3.OkHttpClient

@HiltViewModel
class StImportViewModel @Inject constructor(
    private val localRepository: LocalRepository,
    private val loreBookStorage: LoreBookStorage,
    @ApplicationContext private val context: Context,
    private val okHttpClient: OkHttpClient,
) : ViewModel()
