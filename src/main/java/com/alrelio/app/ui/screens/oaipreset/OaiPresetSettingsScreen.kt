package com.alrelio.app.ui.screens.oaipreset

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.alrelio.app.R
import com.alrelio.app.ui.components.ScreenScaffold

@Composable
fun OaiPresetSettingsScreen(
    onBack: () -> Unit,
    viewModel: OaiPresetSettingsViewModel = hiltViewModel(),
) {
    ScreenScaffold(title = stringResource(R.string.chat_completion_presets), onBack = onBack)
}
