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
fun ThemeScreen(
    onBackClick: () -> Unit,
    onNavigateToBuilder: () -> Unit,
    viewModel: ThemeViewModel = hiltViewModel(),
) {
    ScreenScaffold(title = stringResource(R.string.themes), onBack = onBackClick) {
        ListItem(
            headlineContent = { Text(stringResource(R.string.create_theme)) },
            modifier = Modifier.clickable(onClick = onNavigateToBuilder),
        )
    }
}
