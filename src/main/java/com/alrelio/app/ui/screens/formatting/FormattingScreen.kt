package com.alrelio.app.ui.screens.formatting

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.alrelio.app.R
import com.alrelio.app.ui.components.ScreenScaffold

@Composable
fun FormattingScreen(
    onNavigateBack: () -> Unit,
    viewModel: FormattingViewModel = hiltViewModel(),
) {
    ScreenScaffold(title = stringResource(R.string.formatting), onBack = onNavigateBack)
}
