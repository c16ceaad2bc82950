package com.alrelio.app.ui.screens.stories

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.alrelio.app.R
import com.alrelio.app.ui.components.ScreenScaffold

@Composable
fun StoriesScreen(
    onStoryClick: (String) -> Unit,
    onNavigateBack: () -> Unit,
    viewModel: StoriesViewModel = hiltViewModel(),
) {
    ScreenScaffold(title = stringResource(R.string.stories), onBack = onNavigateBack)
}
