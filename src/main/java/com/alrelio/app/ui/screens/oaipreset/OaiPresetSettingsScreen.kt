/*
 * Edits one chat-completion preset. The screen shows the sampling numbers, an ordered list of
 * prompts that can be turned on or off, a way to add a custom prompt, and an import of a
 * SillyTavern preset file. All edits go through OaiPresetSettingsViewModel and come back as new
 * state, so the screen holds only its dialog flag. An import is two steps: the view model parses
 * the file into pendingImport, then a name dialog saves it or drops it.
 */
package com.alrelio.app.ui.screens.oaipreset

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.alrelio.app.R
import com.alrelio.app.ui.components.EditDialog
import com.alrelio.app.ui.components.NameDialog
import com.alrelio.app.ui.components.NumberField
import com.alrelio.app.ui.components.PROMPT_ROLES
import com.alrelio.app.ui.components.RoleSelector
import com.alrelio.app.ui.components.ScreenScaffold
import com.alrelio.app.ui.components.SectionTitle
import com.alrelio.app.ui.components.SettingsColumn
import com.alrelio.app.ui.components.TextSetting
import com.alrelio.app.ui.screens.textgen.PresetHeader

/**
 * Draws from two flows: the preset state and the imported preset still waiting for a name.
 */
@Composable
fun OaiPresetSettingsScreen(
    onBack: () -> Unit,
    viewModel: OaiPresetSettingsViewModel = hiltViewModel(),
) {
    val state = viewModel.uiState.collectAsState().value
    val pendingImport = viewModel.pendingImport.collectAsState().value
    // Only whether the custom-prompt dialog is open lives here; the prompt itself goes straight to
    // the view model.
    var addingPrompt by remember { mutableStateOf(false) }
    // A cancelled picker returns null, and nothing is imported.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri -> uri?.let(viewModel::importPreset) }
    ScreenScaffold(title = stringResource(R.string.chat_completion_presets), onBack = onBack) {
        SettingsColumn {
            PresetHeader(viewModel, state)
            // The JSON type comes first, and the wildcard lets files that carry other types still
            // be chosen.
            OutlinedButton(onClick = { picker.launch(arrayOf("application/json", "*/*")) }) { Text(stringResource(R.string.import_st_preset)) }
            // Without a loaded preset only the header and the import button show; every field
            // below needs one.
            val p = state.preset ?: return@SettingsColumn
            // Each field parses its text with the given converter and passes the parsed value to
            // edit, which copies it into the preset.
            NumberField("temperature", p.temperature, String::toFloatOrNull) { v -> viewModel.edit { it.copy(temperature = v) } }
            NumberField("top_p", p.topP, String::toFloatOrNull) { v -> viewModel.edit { it.copy(topP = v) } }
            NumberField("frequency_penalty", p.frequencyPenalty, String::toFloatOrNull) { v -> viewModel.edit { it.copy(frequencyPenalty = v) } }
            NumberField("presence_penalty", p.presencePenalty, String::toFloatOrNull) { v -> viewModel.edit { it.copy(presencePenalty = v) } }
            NumberField(stringResource(R.string.max_tokens_maximum_response_length), p.maxTokens, String::toIntOrNull) { v ->
                viewModel.edit { it.copy(maxTokens = v) }
            }
            NumberField(stringResource(R.string.context_size_how_much_chat_history_fits_in_th), p.contextSize, String::toIntOrNull) { v ->
                viewModel.edit { it.copy(contextSize = v) }
            }
            SectionTitle(stringResource(R.string.prompt_order_editor_drag_and_reorder_prompt_b))
            // Rows are addressed by their position, so each action names the index it had when it
            // was drawn.
            p.prompts.forEachIndexed { i, prompt ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(checked = prompt.enabled, onCheckedChange = { viewModel.togglePrompt(i) })
                    Text("${prompt.name} (${prompt.role})", modifier = Modifier.weight(1f))
                    // Moving up uses -1 and moving down +1; at either end of the list the view
                    // model ignores the move.
                    IconButton(onClick = { viewModel.movePrompt(i, -1) }) { Icon(Icons.Filled.KeyboardArrowUp, contentDescription = null) }
                    IconButton(onClick = { viewModel.movePrompt(i, 1) }) { Icon(Icons.Filled.KeyboardArrowDown, contentDescription = null) }
                }
            }
            OutlinedButton(onClick = { addingPrompt = true }) { Text(stringResource(R.string.add_custom_prompt)) }
        }
    }
    // The dialog is closed before the prompt is added, so it does not stay open when the add is
    // handled.
    if (addingPrompt) CustomPromptDialog(onDismiss = { addingPrompt = false }) { name, role, content ->
        addingPrompt = false
        viewModel.addCustomPrompt(name, role, content)
    }
    // The name field starts from the imported preset's own name. Confirming saves it under the
    // typed name; dismissing drops the import.
    pendingImport?.let {
        NameDialog(stringResource(R.string.save_imported_preset_as), it.name, onConfirm = viewModel::saveImported, onDismiss = viewModel::cancelImport)
    }
}

/** Asks for a custom prompt's name, role and text. */
@Composable
private fun CustomPromptDialog(onDismiss: () -> Unit, onAdd: (String, String, String) -> Unit) {
    // The dialog's fields live only while it is shown and start empty each time it opens.
    var name by remember { mutableStateOf("") }
    // An index into PROMPT_ROLES; 0 picks the first role.
    var role by remember { mutableIntStateOf(0) }
    var content by remember { mutableStateOf("") }
    // Confirm is enabled only when the name has text. The name is trimmed, while the content is
    // passed as typed.
    EditDialog(stringResource(R.string.add_custom_prompt), name.isNotBlank(), { onAdd(name.trim(), PROMPT_ROLES[role], content) }, onDismiss) {
        TextSetting(stringResource(R.string.name), name) { name = it }
        RoleSelector(role) { role = it }
        TextSetting(stringResource(R.string.content), content, singleLine = false) { content = it }
    }
}
