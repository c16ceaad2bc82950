package com.alrelio.app.ui.screens.persona

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.alrelio.app.R
import com.alrelio.app.ui.components.ScreenScaffold

@Composable
fun PersonaScreen(
    onBackClick: () -> Unit,
    viewModel: PersonaViewModel = hiltViewModel(),
) {
    ScreenScaffold(title = stringResource(R.string.personas), onBack = onBackClick)
}
