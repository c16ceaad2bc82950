package com.alrelio.app.ui.screens.girlfriend

import androidx.compose.foundation.clickable
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.alrelio.app.R
import com.alrelio.app.ui.components.ScreenScaffold

@Composable
fun GirlfriendSettingsScreen(
    onBack: () -> Unit,
    onLive2DStage: () -> Unit,
) {
    ScreenScaffold(title = stringResource(R.string.settings), onBack = onBack) {
        ListItem(
            headlineContent = { Text(stringResource(R.string.live2d_stage)) },
            modifier = Modifier.clickable(onClick = onLive2DStage),
        )
    }
}
