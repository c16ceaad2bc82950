package com.alrelio.app.ui.screens.charactersettings

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.alrelio.app.R
import com.alrelio.app.ui.components.ScreenScaffold

@Composable
fun CharacterSettingsScreen(
    onBackClick: () -> Unit,
    viewModel: CharacterSettingsViewModel = hiltViewModel(),
) {
    ScreenScaffold(title = stringResource(R.string.character_settings), onBack = onBackClick)
}
