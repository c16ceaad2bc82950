package com.alrelio.app.ui.screens.connectionprofiles

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.alrelio.app.R
import com.alrelio.app.ui.components.ScreenScaffold

@Composable
fun ConnectionProfilesScreen(
    onBack: () -> Unit,
    viewModel: ConnectionProfilesViewModel = hiltViewModel(),
) {
    ScreenScaffold(title = stringResource(R.string.connection_profiles), onBack = onBack)
}
