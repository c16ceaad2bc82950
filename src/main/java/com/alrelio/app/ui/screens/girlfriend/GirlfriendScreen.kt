package com.alrelio.app.ui.screens.girlfriend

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
fun GirlfriendScreen(
    onBack: () -> Unit,
    onGirlfriendSettings: () -> Unit,
    onDebugLog: () -> Unit,
    viewModel: GirlfriendViewModel = hiltViewModel(),
) {
    ScreenScaffold(title = stringResource(R.string.ai_companion_home_title), onBack = onBack) {
        ListItem(
            headlineContent = { Text(stringResource(R.string.settings)) },
            modifier = Modifier.clickable(onClick = onGirlfriendSettings),
        )
        ListItem(
            headlineContent = { Text(stringResource(R.string.debug_log)) },
            modifier = Modifier.clickable(onClick = onDebugLog),
        )
    }
}
