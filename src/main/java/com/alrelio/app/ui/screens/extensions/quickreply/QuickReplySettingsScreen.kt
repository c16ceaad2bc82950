package com.alrelio.app.ui.screens.extensions.quickreply

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.alrelio.app.R
import com.alrelio.app.ui.components.ScreenScaffold

@Composable
fun QuickReplySettingsScreen(
    navController: NavHostController,
    viewModel: QuickReplySettingsViewModel = hiltViewModel(),
) {
    ScreenScaffold(title = stringResource(R.string.quick_reply), onBack = { navController.popBackStack() })
}
