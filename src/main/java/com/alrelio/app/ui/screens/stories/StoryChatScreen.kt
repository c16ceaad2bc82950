/*
 * Draws a story from StoryChatViewModel in three phases: a blank body until the story loads, a
 * list of openings while there is no session, then the play itself. The play shows the mission
 * label, the message bubbles, a streaming bubble, any error and the input row. The mission and
 * restart actions appear only once both story and session exist. The typed move lives in
 * composition and is cleared on send.
 */
package com.alrelio.app.ui.screens.stories

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.outlined.AutoStories
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.alrelio.app.R
import com.alrelio.app.ui.components.ScreenScaffold
import com.alrelio.app.ui.screens.chat.Bubble
import com.alrelio.app.ui.screens.chat.SendRow

/**
 * A story played with the LLM: before it begins, its openings to choose from; then its messages in
 * the chat's bubbles and the user's move below. The top bar chooses the current mission and restarts.
 */
@Composable
fun StoryChatScreen(
    storyId: String,
    openingLabel: String?,
    onBack: () -> Unit,
    viewModel: StoryChatViewModel = hiltViewModel(),
) {
    // Runs again only when storyId changes. A change in openingLabel alone does not rerun it, and
    // load ignores a repeated id.
    LaunchedEffect(storyId) { viewModel.load(storyId, openingLabel) }
    val state by viewModel.uiState.collectAsState()
    val story = state.story
    val session = state.session
    // Plain remember, so the menu state and the typed text do not survive a configuration change.
    var missionsShown by remember { mutableStateOf(false) }
    var input by remember { mutableStateOf("") }
    ScreenScaffold(
        title = story?.name ?: stringResource(R.string.stories),
        onBack = onBack,
        actions = {
            if (session != null && story != null) {
                // The Box anchors the dropdown to its icon. The menu appears only when the story
                // has missions.
                if (story.missions.isNotEmpty()) Box {
                    IconButton(onClick = { missionsShown = true }) { Icon(Icons.Outlined.AutoStories, contentDescription = stringResource(R.string.missions)) }
                    DropdownMenu(expanded = missionsShown, onDismissRequest = { missionsShown = false }) {
                        // Missions are chosen by position, and the session stores that index.
                        story.missions.forEachIndexed { i, mission ->
                            DropdownMenuItem(text = { Text(mission.name) }, onClick = { missionsShown = false; viewModel.selectMission(i) })
                        }
                    }
                }
                // Drops the session, which brings back the list of openings.
                IconButton(onClick = viewModel::restart) { Icon(Icons.Default.Refresh, contentDescription = stringResource(R.string.new_chat)) }
            }
        },
    ) {
        // Returns from the scaffold's content, leaving the body empty while the story is missing.
        if (story == null) return@ScreenScaffold
        if (session == null) {
            Text(stringResource(R.string.opening), style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(16.dp))
            LazyColumn {
                // A blank label falls back to the 1-based position, so an unlabelled third opening
                // shows "3".
                itemsIndexed(story.openings) { i, opening ->
                    ListItem(
                        headlineContent = { Text(opening.label.ifBlank { "${i + 1}" }) },
                        supportingContent = { Text(opening.seed, maxLines = 3) },
                        modifier = Modifier.clickable { viewModel.chooseOpening(i) },
                    )
                }
            }
            // Stops here so the chat is not drawn before an opening is chosen.
            return@ScreenScaffold
        }
        // An out-of-range mission index shows no label.
        story.missions.getOrNull(session.mission)?.let {
            Text("${stringResource(R.string.mission)}: ${it.name}", style = MaterialTheme.typography.labelLarge, modifier = Modifier.padding(horizontal = 16.dp))
        }
        // Resolved once and reused for every user bubble.
        val you = stringResource(R.string.you)
        LazyColumn(Modifier.weight(1f)) {
            items(session.messages, key = { it.id }) { message ->
                val shown = message.toChatMessage()
                // User messages are labelled with the "you" string; all others carry the story's
                // name.
                Bubble(if (shown.isUser) you else story.name, shown.content, shown.reasoning)
            }
            // A temporary bubble while the reply streams. It shows the generating text until the
            // first token arrives, and blank thinking passes null.
            if (state.isGenerating) item {
                Bubble(story.name, state.streamingContent.ifEmpty { stringResource(R.string.generating) }, state.streamingThinking.ifBlank { null })
            }
        }
        // Shows the last stream error above the input row.
        state.error?.let { Text(it, color = MaterialTheme.colorScheme.error, modifier = Modifier.padding(horizontal = 16.dp)) }
        // The typed text is cleared right after send. send itself drops blank text and ignores
        // calls while a reply is being generated.
        SendRow(input, { input = it }, stringResource(R.string.your_move), state.isGenerating, viewModel::stopGeneration, onSend = {
            viewModel.send(input)
            input = ""
        })
    }
}
