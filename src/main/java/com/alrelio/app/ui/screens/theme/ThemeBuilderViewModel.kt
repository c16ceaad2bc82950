package com.alrelio.app.ui.screens.theme

import android.content.Context
import androidx.lifecycle.ViewModel
import com.alrelio.app.ui.theme.ThemeManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

@HiltViewModel
class ThemeBuilderViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val themeManager: ThemeManager,
) : ViewModel()
