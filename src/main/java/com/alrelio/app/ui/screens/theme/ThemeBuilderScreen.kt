package com.alrelio.app.ui.screens.theme

import androidx.compose.foundation.clickable
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.alrelio.app.R
import com.alrelio.app.ui.components.ScreenScaffold

@Composable
fun ThemeBuilderScreen(
    onNavigateBack: () -> Unit,
    onNavigateToSettings: () -> Unit,
    viewModel: ThemeBuilderViewModel = hiltViewModel(),
) {
    ScreenScaffold(title = stringResource(R.string.create_theme), onBack = onNavigateBack) {
        ListItem(
            headlineContent = { Text(stringResource(R.string.themes)) },
            modifier = Modifier.clickable(onClick = onNavigateToSettings),
        )
    }
}
