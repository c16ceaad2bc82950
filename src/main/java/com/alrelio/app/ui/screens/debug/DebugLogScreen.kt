package com.alrelio.app.ui.screens.debug

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.alrelio.app.R
import com.alrelio.app.ui.components.ScreenScaffold

@Composable
fun DebugLogScreen(
    onNavigateBack: () -> Unit,
) {
    ScreenScaffold(title = stringResource(R.string.debug_log), onBack = onNavigateBack)
}
