/*
 * Lists the user's personas and marks the active one. It lets a persona be activated, edited,
 * deleted or created. The persona being edited lives in PersonaViewModel's state. Every keystroke
 * in the dialog calls edit with a changed copy, and the dialog redraws from that state; this is
 * how an avatar picked or generated by the view model shows up there. Closing the dialog sets the
 * edited persona to null.
 */
package com.alrelio.app.ui.screens.persona

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.alrelio.app.R
import com.alrelio.app.domain.model.Persona
import com.alrelio.app.ui.components.EditDialog
import com.alrelio.app.ui.components.NumberField
import com.alrelio.app.ui.components.ScreenScaffold
import com.alrelio.app.ui.components.SettingsColumn
import com.alrelio.app.ui.components.TextSetting

/**
 * The persona list and the dialog both come from the view model's state.
 */
@Composable
fun PersonaScreen(
    onBackClick: () -> Unit,
    viewModel: PersonaViewModel = hiltViewModel(),
) {
    val state = viewModel.uiState.collectAsState().value
    // Shows an empty name until the flow emits its first value.
    val current = viewModel.currentPersonaName.collectAsState(initial = "").value
    ScreenScaffold(title = stringResource(R.string.personas), onBack = onBackClick) {
        SettingsColumn {
            Text("${stringResource(R.string.current_persona)}: $current")
            Text(stringResource(R.string.tap_any_persona_in_the_list_to_make_it_active))
            // Tapping the row or its radio button both activate the persona, so the active mark
            // follows the state's activeId.
            state.personas.forEach { persona ->
                Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.clickable { viewModel.activate(persona.id) }) {
                    RadioButton(selected = persona.id == state.activeId, onClick = { viewModel.activate(persona.id) })
                    Text(persona.name, modifier = Modifier.weight(1f))
                    IconButton(onClick = { viewModel.edit(persona) }) { Icon(Icons.Filled.Edit, contentDescription = stringResource(R.string.edit)) }
                    // Deletes at once, with no confirmation.
                    IconButton(onClick = { viewModel.delete(persona.id) }) { Icon(Icons.Filled.Delete, contentDescription = stringResource(R.string.delete)) }
                }
            }
            OutlinedButton(onClick = viewModel::create) { Text(stringResource(R.string.create_persona)) }
        }
    }
    // The dialog exists only while a persona is being edited; state.error is shown inside it.
    state.editing?.let { PersonaDialog(it, state.error, viewModel) }
}

/** Edits the persona under edit in the view model's state, so a picked avatar lands in it. */
@Composable
private fun PersonaDialog(persona: Persona, error: String?, viewModel: PersonaViewModel) {
    // A cancelled pick returns null and leaves the avatar as it was.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri -> uri?.let(viewModel::pickAvatar) }
    // Save is enabled only when the name has text. Dismissing calls edit(null), which closes the
    // dialog without saving.
    EditDialog(stringResource(R.string.edit), persona.name.isNotBlank(), { viewModel.save(persona) }, { viewModel.edit(null) }) {
        TextSetting(stringResource(R.string.name), persona.name) { viewModel.edit(persona.copy(name = it)) }
        TextSetting(stringResource(R.string.description), persona.description, singleLine = false) {
            viewModel.edit(persona.copy(description = it))
        }
        // Each field's text is parsed as an Int before it is copied into the persona.
        NumberField(stringResource(R.string.position), persona.position, String::toIntOrNull) { viewModel.edit(persona.copy(position = it)) }
        NumberField(stringResource(R.string.depth), persona.depth, String::toIntOrNull) { viewModel.edit(persona.copy(depth = it)) }
        // The preview shows only when the persona has an avatar path.
        persona.avatarPath?.let { AsyncImage(model = it, contentDescription = null, modifier = Modifier.size(96.dp)) }
        Row {
            OutlinedButton(onClick = { picker.launch("image/*") }) { Text(stringResource(R.string.choose_from_gallery)) }
            OutlinedButton(onClick = { viewModel.generateAvatar() }) { Text(stringResource(R.string.generate_with_ai)) }
            if (persona.avatarPath != null) {
                // Removing the avatar only clears the path in the copy being edited; it is stored
                // only when the dialog is saved.
                TextButton(onClick = { viewModel.edit(persona.copy(avatarPath = null)) }) { Text(stringResource(R.string.remove_avatar)) }
            }
        }
        // The view model's error appears under the form, while the dialog stays open.
        error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
    }
}
