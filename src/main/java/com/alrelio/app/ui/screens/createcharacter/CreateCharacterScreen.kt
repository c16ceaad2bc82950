package com.alrelio.app.ui.screens.createcharacter

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.alrelio.app.R
import com.alrelio.app.ui.components.ScreenScaffold

@Composable
fun CreateCharacterScreen(
    onBack: () -> Unit,
    onSaved: () -> Unit,
    initialAvatarUrl: String? = null,
    viewModel: CreateCharacterViewModel = hiltViewModel(),
) {
    ScreenScaffold(title = stringResource(if (initialAvatarUrl == null) R.string.create else R.string.edit_character), onBack = onBack)
}
