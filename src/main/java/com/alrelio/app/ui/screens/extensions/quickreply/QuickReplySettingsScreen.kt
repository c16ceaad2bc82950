/*
 * Edits the quick-reply button list held by QuickReplySettingsViewModel through its buttons
 * object. The screen collects the items as state and sends move, removeAt and save back to that
 * object, so it never changes the list itself. A single editing pair drives one dialog for both
 * adding and editing, and save receives that pair's index, with null meaning a new button.
 */
package com.alrelio.app.ui.screens.extensions.quickreply

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.alrelio.app.R
import com.alrelio.app.domain.model.QuickReplyButton
import com.alrelio.app.ui.components.EditDialog
import com.alrelio.app.ui.components.ScreenScaffold
import com.alrelio.app.ui.components.TextSetting
import com.alrelio.app.ui.screens.extensions.ListItemActions

/** The quick-reply buttons: add, edit, reorder and delete (label and message). */
@Composable
fun QuickReplySettingsScreen(
    navController: NavHostController,
    viewModel: QuickReplySettingsViewModel = hiltViewModel(),
) {
    // Each change to the list recomposes the rows, and every index used below comes from this
    // snapshot.
    val buttons by viewModel.buttons.items.collectAsState()
    // The button being edited: its index (null for a new one) and its fields.
    var editing by remember { mutableStateOf<Pair<Int?, QuickReplyButton>?>(null) }
    ScreenScaffold(title = stringResource(R.string.quick_reply), onBack = { navController.popBackStack() }) {
        // Starts a new button with empty fields and a null index.
        TextButton(onClick = { editing = null to QuickReplyButton("", "") }) { Text(stringResource(R.string.add_button)) }
        LazyColumn {
            // No keys are given, so rows are tracked by position. The indexes captured in the
            // click and delete lambdas are those of the latest snapshot.
            itemsIndexed(buttons) { index, button ->
                ListItem(
                    headlineContent = { Text(button.label) },
                    supportingContent = { Text(button.message) },
                    modifier = Modifier.clickable { editing = index to button },
                    trailingContent = {
                        ListItemActions(
                            index = index,
                            count = buttons.size,
                            onMove = viewModel.buttons::move,
                            onDelete = { viewModel.buttons.removeAt(index) },
                        )
                    },
                )
            }
        }
    }
    // The label and message fields are remembered inside this block, so they start from the
    // initial button each time the dialog enters composition.
    editing?.let { (index, initial) ->
        var label by remember { mutableStateOf(initial.label) }
        var message by remember { mutableStateOf(initial.message) }
        // Save stays disabled until both label and message contain a non-space character. Values
        // are saved as typed, without trimming, and editing is then cleared, which closes the
        // dialog.
        EditDialog(
            title = stringResource(if (index == null) R.string.add_button else R.string.edit),
            canSave = label.isNotBlank() && message.isNotBlank(),
            onSave = { viewModel.buttons.save(index, QuickReplyButton(label, message)); editing = null },
            onDismiss = { editing = null },
        ) {
            TextSetting(stringResource(R.string.button_label), label) { label = it }
            TextSetting(stringResource(R.string.message_to_send), message, singleLine = false) { message = it }
        }
    }
}
