package com.alrelio.app.ui.screens.recentchats

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.alrelio.app.R
import com.alrelio.app.ui.components.ScreenScaffold

@Composable
fun RecentChatsScreen(
    onBack: () -> Unit,
    onChatClick: (String) -> Unit,
    viewModel: RecentChatsViewModel = hiltViewModel(),
) {
    ScreenScaffold(title = stringResource(R.string.recent_chats), onBack = onBack)
}
