package com.alrelio.app.ui.screens.extensions.regex

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.alrelio.app.R
import com.alrelio.app.ui.components.ScreenScaffold

@Composable
fun RegexSettingsScreen(
    navController: NavHostController,
    viewModel: RegexSettingsViewModel = hiltViewModel(),
) {
    ScreenScaffold(title = stringResource(R.string.regex_rules), onBack = { navController.popBackStack() })
}
