package com.alrelio.app.ui.screens.charavault

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.alrelio.app.R
import com.alrelio.app.ui.components.ScreenScaffold

@Composable
fun CharaVaultScreen(
    onBack: () -> Unit,
    viewModel: CharaVaultViewModel = hiltViewModel(),
) {
    ScreenScaffold(title = stringResource(R.string.browse_charavault), onBack = onBack)
}
