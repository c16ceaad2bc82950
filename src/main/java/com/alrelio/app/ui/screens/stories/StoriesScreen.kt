/*
 * Shows the stories held by StoriesViewModel as a list, with an upload action that opens the
 * system document picker. Picking a file hands its Uri to importStory. The delete and open actions
 * work per row. An error dialog stays up while the view model holds errors from the last import,
 * and closing it clears them.
 */
package com.alrelio.app.ui.screens.stories

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Upload
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.alrelio.app.R
import com.alrelio.app.ui.components.ScreenScaffold
import java.io.File

/** The imported story cards: a tap opens one, the trash icon deletes it, the upload icon imports a PNG or JSON card. */
@Composable
fun StoriesScreen(
    onStoryClick: (String) -> Unit,
    onNavigateBack: () -> Unit,
    viewModel: StoriesViewModel = hiltViewModel(),
) {
    // Recomposes whenever the list or the errors change.
    val state by viewModel.uiState.collectAsState()
    // The launcher is registered during composition. A cancelled picker returns null, and nothing
    // happens.
    val importer = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri -> uri?.let(viewModel::importStory) }
    ScreenScaffold(
        title = stringResource(R.string.stories),
        onBack = onNavigateBack,
        actions = {
            IconButton(onClick = { importer.launch(arrayOf("image/png", "application/json", "application/octet-stream")) }) {
                // The picker is offered PNG, JSON and generic binary types.
                Icon(Icons.Default.Upload, contentDescription = stringResource(R.string.action_import))
            }
        },
    ) {
        // The empty-state text shows above the LazyColumn, which draws nothing for an empty list.
        if (state.stories.isEmpty()) {
            Text(stringResource(R.string.no_stories_yet), Modifier.padding(16.dp))
            Text(stringResource(R.string.import_a_story_card_png_or_json_to_begin), Modifier.padding(horizontal = 16.dp))
        }
        LazyColumn {
            // Keys must be unique ids. The subtitle joins the creator and the comma-joined tags
            // with " · ", skipping blanks, so a card with no creator shows only its tags. The
            // cover image appears only when a cover path is set.
            items(state.stories, key = { it.id }) { story ->
                ListItem(
                    headlineContent = { Text(story.name) },
                    supportingContent = { Text(listOf(story.creator, story.tags.joinToString(", ")).filter { it.isNotBlank() }.joinToString(" · ")) },
                    leadingContent = story.cover?.let { { AsyncImage(model = File(it), contentDescription = null, modifier = Modifier.size(48.dp)) } },
                    trailingContent = {
                        IconButton(onClick = { viewModel.deleteStory(story.id) }) {
                            // Deletes at once, with no confirmation, and the list reloads
                            // afterward.
                            Icon(Icons.Default.Delete, contentDescription = stringResource(R.string.delete))
                        }
                    },
                    modifier = Modifier.clickable { onStoryClick(story.id) },
                )
            }
        }
    }
    // Each line of the dialog is "path: message". Both dismissing and OK clear the errors.
    if (state.errors.isNotEmpty()) {
        AlertDialog(
            onDismissRequest = viewModel::dismissErrors,
            title = { Text(stringResource(R.string.import_failed)) },
            text = { Text(state.errors.joinToString("\n") { "${it.path}: ${it.message}" }) },
            confirmButton = { TextButton(onClick = viewModel::dismissErrors) { Text(stringResource(R.string.ok)) } },
        )
    }
}
