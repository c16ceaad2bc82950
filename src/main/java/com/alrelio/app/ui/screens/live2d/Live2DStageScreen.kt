package com.alrelio.app.ui.screens.live2d

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.alrelio.app.R
import com.alrelio.app.ui.components.ScreenScaffold

@Composable
fun Live2DStageScreen(
    onNavigateBack: () -> Unit,
) {
    ScreenScaffold(title = stringResource(R.string.live2d_stage), onBack = onNavigateBack)
}
