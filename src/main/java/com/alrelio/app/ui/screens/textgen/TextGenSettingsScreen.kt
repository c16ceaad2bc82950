package com.alrelio.app.ui.screens.textgen

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.alrelio.app.R
import com.alrelio.app.ui.components.ScreenScaffold

@Composable
fun TextGenSettingsScreen(
    onNavigateBack: () -> Unit,
    viewModel: TextGenSettingsViewModel = hiltViewModel(),
) {
    ScreenScaffold(title = stringResource(R.string.text_generation), onBack = onNavigateBack)
}
