package com.alrelio.app.ui.screens.help

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.alrelio.app.R
import com.alrelio.app.ui.components.ScreenScaffold

@Composable
fun TutorialScreen(
    onNavigateBack: () -> Unit,
    replayGuide: Boolean,
) {
    ScreenScaffold(title = stringResource(R.string.welcome_to_alrelio), onBack = onNavigateBack)
}
