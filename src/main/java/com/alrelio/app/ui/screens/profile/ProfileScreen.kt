package com.alrelio.app.ui.screens.profile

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
fun ProfileScreen(
    onNavigateBack: () -> Unit,
    onNavigateToMain: () -> Unit,
    viewModel: ProfileViewModel = hiltViewModel(),
) {
    ScreenScaffold(title = stringResource(R.string.profile), onBack = onNavigateBack) {
        ListItem(
            headlineContent = { Text(stringResource(R.string.main_menu)) },
            modifier = Modifier.clickable(onClick = onNavigateToMain),
        )
    }
}
