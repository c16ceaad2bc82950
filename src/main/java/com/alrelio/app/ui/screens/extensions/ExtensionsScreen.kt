/*
 * Lists three kinds of extensions in one lazy column and routes every action to
 * ExtensionsViewModel. Each built-in collects its own enabled flow, while the JS extensions and
 * card permissions come from the view model's flows as state. Installing opens a document picker
 * and passes its result, if any, to install. Uninstalling takes two steps: the trash button only
 * stores the id in local state, and the dialog at the end calls uninstall when confirmed. Tapping
 * a built-in navigates only when its id has a settings route.
 */
package com.alrelio.app.ui.screens.extensions

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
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
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.alrelio.app.R
import com.alrelio.app.ui.components.ScreenScaffold
import com.alrelio.app.ui.components.SectionTitle
import com.alrelio.app.ui.navigation.Route

/**
 * Shared by the three section titles. It has no bottom padding, so each title sits close to its
 * first row.
 */
private val sectionPadding = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp)

/**
 * The extension list: the built-in extensions (Quick Reply and Regex open their settings), the
 * installed JS extensions (install, switch, open the panel, uninstall) and the character cards with
 * embedded scripts (allow or deny each).
 */
@Composable
fun ExtensionsScreen(
    navController: NavHostController,
    viewModel: ExtensionsViewModel = hiltViewModel(),
) {
    val jsExtensions by viewModel.jsExtensions.collectAsState()
    val cards by viewModel.cardExtensions.collectAsState()
    // Holds the id of the JS extension waiting for uninstall confirmation, and null keeps the
    // dialog hidden. It uses plain remember, so the value is lost on a configuration change.
    var uninstalling by remember { mutableStateOf<String?>(null) }
    // A cancelled pick gives a null uri, which is ignored.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let(viewModel::install)
    }
    // Only these two built-in ids open a settings screen, for example "regex" maps to
    // Route.RegexSettings. Any other id gets no click handler, because the lookup further down
    // returns null.
    val settingsRoutes = mapOf("quick_reply" to Route.QuickReplySettings, "regex" to Route.RegexSettings)
    ScreenScaffold(title = stringResource(R.string.extensions), onBack = { navController.popBackStack() }) {
        LazyColumn {
            item { SectionTitle(stringResource(R.string.built_in_extensions), sectionPadding) }
            // No key is given, so built-in rows are tracked by position.
            items(viewModel.builtins) { extension ->
                val enabled by extension.enabledState.collectAsState()
                val route = settingsRoutes[extension.id]
                ListItem(
                    headlineContent = { Text(extension.displayName) },
                    modifier = if (route != null) Modifier.clickable { navController.navigate(route) } else Modifier,
                    trailingContent = {
                        Switch(checked = enabled, onCheckedChange = { viewModel.setBuiltinEnabled(extension, it) })
                    },
                )
            }
            item {
                SectionTitle(stringResource(R.string.javascript_extensions), sectionPadding)
                TextButton(onClick = { picker.launch(arrayOf("*/*")) }) { Text(stringResource(R.string.install_extension)) }
            }
            // Rows are keyed by id, so they keep their identity when the list changes. Ids must be
            // unique, because LazyColumn throws on duplicate keys.
            items(jsExtensions, key = { it.id }) { extension ->
                ListItem(
                    headlineContent = { Text(extension.id) },
                    trailingContent = {
                        Row {
                            // The checked value comes from the stored extension, not from local
                            // state, so the switch follows whatever jsExtensions emits.
                            Switch(checked = extension.enabled, onCheckedChange = { viewModel.setJsEnabled(extension.id, it) })
                            // Navigates whether or not the extension has set a panel. The panel
                            // screen shows a hint when there is none.
                            IconButton(onClick = { navController.navigate(Route.ExtensionPanel(extension.id)) }) {
                                Icon(Icons.Default.Settings, contentDescription = stringResource(R.string.extension_panel))
                            }
                            IconButton(onClick = { uninstalling = extension.id }) {
                                Icon(Icons.Default.Delete, contentDescription = stringResource(R.string.uninstall))
                            }
                        }
                    },
                )
            }
            item {
                SectionTitle(stringResource(R.string.card_extensions), sectionPadding)
                Text(
                    stringResource(
                        if (cards.isEmpty()) R.string.no_character_cards_with_embedded_scripts_foun
                        else R.string.embedded_character_cards_with_embedded_charac,
                    ),
                    style = MaterialTheme.typography.bodySmall,
                    modifier = Modifier.padding(horizontal = 16.dp),
                )
            }
            // Card ids are sorted, so rows appear in id order whatever the map's order.
            // cards[card] == true treats a missing entry as denied.
            items(cards.keys.sorted()) { card ->
                ListItem(
                    headlineContent = { Text(card) },
                    trailingContent = {
                        Switch(checked = cards[card] == true, onCheckedChange = { viewModel.setCardAllowed(card, it) })
                    },
                )
            }
        }
    }
    // The dialog is drawn outside the scaffold, after the list. Dismissing or cancelling only
    // clears the id, and only confirming calls uninstall before clearing it.
    uninstalling?.let { id ->
        AlertDialog(
            onDismissRequest = { uninstalling = null },
            title = { Text(id) },
            text = { Text(stringResource(R.string.this_will_permanently_delete_the_extension_fi)) },
            confirmButton = {
                TextButton(onClick = { viewModel.uninstall(id); uninstalling = null }) { Text(stringResource(R.string.uninstall)) }
            },
            dismissButton = { TextButton(onClick = { uninstalling = null }) { Text(stringResource(R.string.cancel)) } },
        )
    }
}
