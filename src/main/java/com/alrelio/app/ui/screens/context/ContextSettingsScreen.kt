package com.alrelio.app.ui.screens.context

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.alrelio.app.R
import com.alrelio.app.ui.components.ScreenScaffold

@Composable
fun ContextSettingsScreen(
    onBackClick: () -> Unit,
    viewModel: ContextSettingsViewModel = hiltViewModel(),
) {
    ScreenScaffold(title = stringResource(R.string.context_settings), onBack = onBackClick)
}
