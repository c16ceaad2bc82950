package com.alrelio.app.ui.screens.recentchats

import android.text.format.DateUtils
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.alrelio.app.R
import com.alrelio.app.ui.components.ScreenScaffold

/** Recent chats; a tap opens the chat's character ([onChatClick] gets its avatar). */
@Composable
fun RecentChatsScreen(
    onBack: () -> Unit,
    onChatClick: (String) -> Unit,
    viewModel: RecentChatsViewModel = hiltViewModel(),
) {
    val chats = viewModel.chats.collectAsState().value
    LaunchedEffect(viewModel) { viewModel.load() }
    ScreenScaffold(title = stringResource(R.string.recent_chats), onBack = onBack) {
        Text(
            stringResource(if (chats.isEmpty()) R.string.no_recent_chats else R.string.continue_recent_conversations),
            modifier = Modifier.padding(16.dp),
        )
        LazyColumn {
            items(chats, key = { it.fileName }) { chat ->
                ListItem(
                    headlineContent = { Text(chat.characterName) },
                    supportingContent = { Text(chat.lastMessage, maxLines = 2, overflow = TextOverflow.Ellipsis) },
                    trailingContent = { Text(DateUtils.getRelativeTimeSpanString(chat.lastMessageAt).toString()) },
                    modifier = Modifier.clickable { onChatClick(chat.characterAvatar) },
                )
            }
        }
    }
}
