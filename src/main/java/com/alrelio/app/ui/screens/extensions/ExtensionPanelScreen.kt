package com.alrelio.app.ui.screens.extensions

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.alrelio.app.R
import com.alrelio.app.ui.components.ScreenScaffold

@Composable
fun ExtensionPanelScreen(
    extensionId: String,
    onBack: () -> Unit,
    viewModel: ExtensionPanelViewModel = hiltViewModel(),
) {
    ScreenScaffold(title = stringResource(R.string.extension_panel), onBack = onBack)
}
