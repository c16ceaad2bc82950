package com.alrelio.app.ui.screens.botBooru

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.alrelio.app.R
import com.alrelio.app.ui.components.ScreenScaffold

@Composable
fun BotBooruBrowserScreen(
    onBack: () -> Unit,
    viewModel: BotBooruBrowserViewModel = hiltViewModel(),
) {
    ScreenScaffold(title = stringResource(R.string.botbooru), onBack = onBack)
}
