package com.alrelio.app.ui.screens.risuRealm

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.alrelio.app.R
import com.alrelio.app.ui.components.ScreenScaffold

@Composable
fun RisuRealmBrowserScreen(
    onNavigateBack: () -> Unit,
    viewModel: RisuRealmBrowserViewModel = hiltViewModel(),
) {
    ScreenScaffold(title = stringResource(R.string.risurealm), onBack = onNavigateBack)
}
