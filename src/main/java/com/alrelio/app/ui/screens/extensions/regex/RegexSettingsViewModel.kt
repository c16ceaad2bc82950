package com.alrelio.app.ui.screens.extensions.regex

import androidx.lifecycle.ViewModel
import com.alrelio.app.extensions.builtin.RegexExtension
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class RegexSettingsViewModel @Inject constructor(
    private val regexExtension: RegexExtension,
) : ViewModel()
