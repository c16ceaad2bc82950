package com.alrelio.app.ui.screens.worldinfo

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.alrelio.app.R
import com.alrelio.app.ui.components.ScreenScaffold

@Composable
fun WorldInfoScreen(
    onBackClick: () -> Unit,
    viewModel: WorldInfoViewModel = hiltViewModel(),
) {
    ScreenScaffold(title = stringResource(R.string.world_info_lorebooks), onBack = onBackClick)
}
