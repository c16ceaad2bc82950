package com.alrelio.app.ui.screens.extensions.regex

import androidx.lifecycle.ViewModel
import com.alrelio.app.extensions.builtin.RegexExtension
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** Edits the rules of the one [RegexExtension] the chat applies. */
@HiltViewModel
class RegexSettingsViewModel @Inject constructor(
    private val regexExtension: RegexExtension,
) : ViewModel() {
    val rules = regexExtension.rules

    /** What the enabled rules make of [input]. */
    fun test(input: String): String = regexExtension.test(input)
}
