/*
 * Shows the groups tab from GroupsViewModel's state, with a delete that asks for confirmation and
 * a dialog that creates groups and can also edit them. GroupsList keeps two pieces of local state:
 * whether the create dialog is open, and which group is waiting for delete confirmation. Each is
 * cleared when its dialog confirms or is dismissed. Saving and deleting go through the view model,
 * which then reloads the list shown here. GroupEditDialog keeps its own copy of the name and
 * members, seeded from the group it is given, and passes them to onSave only while the name is not
 * blank and at least two members are checked.
 */
package com.alrelio.app.ui.screens.groups

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.alrelio.app.R
import com.alrelio.app.data.local.db.CharacterEntity
import com.alrelio.app.domain.model.Group
import com.alrelio.app.ui.components.EditDialog
import com.alrelio.app.ui.components.TextSetting

/** The Characters screen's groups tab: a tap opens the group's chat, a long press deletes the group. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun ColumnScope.GroupsList(viewModel: GroupsViewModel, onOpenGroupChat: (String) -> Unit) {
    val state by viewModel.uiState.collectAsState()
    var creating by remember { mutableStateOf(false) }
    // Holds the whole group rather than its id so the confirmation can show its name; null means
    // no dialog is open.
    var deleting by remember { mutableStateOf<Group?>(null) }
    Column(Modifier.padding(horizontal = 16.dp)) {
        OutlinedButton(onClick = { creating = true }) { Text(stringResource(R.string.create_group)) }
        // An empty list shows the two getting-started lines; otherwise only the long-press hint
        // shows.
        if (state.groups.isEmpty()) {
            Text(stringResource(R.string.no_groups_yet))
            Text(stringResource(R.string.create_a_group_to_chat_with_multiple_characte))
        } else {
            Text(stringResource(R.string.long_press_a_group_in_the_list_to_delete_it))
        }
    }
    // weight(1f) gives the list the height left in the caller's column below the header, so only
    // the list scrolls.
    LazyColumn(Modifier.weight(1f)) {
        // Keyed by id so rows keep their identity when groups are added or removed. The supporting
        // line drops each member file name's last extension, e.g. "Alice.png" shows as "Alice".
        items(state.groups, key = { it.id }) { group ->
            ListItem(
                headlineContent = { Text(group.name) },
                supportingContent = { Text(group.members.joinToString { it.substringBeforeLast('.') }) },
                modifier = Modifier.combinedClickable(onClick = { onOpenGroupChat(group.id) }, onLongClick = { deleting = group }),
            )
        }
    }
    if (creating) {
        // A null group starts the dialog empty. The characters offered are the ones reload last
        // read.
        GroupEditDialog(stringResource(R.string.create_group), null, state.characters, onDismiss = { creating = false }) { name, members ->
            viewModel.createGroup(name, members)
            creating = false
        }
    }
    deleting?.let { group ->
        AlertDialog(
            onDismissRequest = { deleting = null },
            text = { Text(stringResource(R.string.delete_named_confirm, group.name)) },
            confirmButton = { TextButton(onClick = { viewModel.deleteGroup(group.id); deleting = null }) { Text(stringResource(R.string.delete)) } },
            dismissButton = { TextButton(onClick = { deleting = null }) { Text(stringResource(R.string.cancel)) } },
        )
    }
}

/** A group's name and members (at least two of [characters]), for a new group or [group]. */
@Composable
internal fun GroupEditDialog(
    title: String,
    group: Group?,
    characters: List<CharacterEntity>,
    onDismiss: () -> Unit,
    onSave: (name: String, members: List<String>) -> Unit,
) {
    // remember has no key, so the name and members are seeded only on first composition and do not
    // follow a later change to group.
    var name by remember { mutableStateOf(group?.name.orEmpty()) }
    // A snapshot state list, so each checkbox toggle recomposes the dialog and the save condition.
    val members = remember { mutableStateListOf<String>().apply { addAll(group?.members.orEmpty()) } }
    // Saving is enabled only with a non-blank name and two or more members. toList() hands onSave
    // a plain copy of the state list.
    EditDialog(title, name.isNotBlank() && members.size >= 2, onSave = { onSave(name, members.toList()) }, onDismiss = onDismiss) {
        TextSetting(stringResource(R.string.group_name), name) { name = it }
        Text(stringResource(if (name.isBlank() || members.size < 2) R.string.enter_a_group_name_and_select_at_least_2_char else R.string.members_at_least_2))
        characters.forEach { c ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A member is identified by the character's avatar file name, the same string kept
                // in Group.members. A member with no entry in characters keeps its place in
                // members but has no checkbox here.
                Checkbox(checked = c.avatar in members, onCheckedChange = { if (it) members.add(c.avatar) else members.remove(c.avatar) })
                Text(c.name)
            }
        }
    }
}
