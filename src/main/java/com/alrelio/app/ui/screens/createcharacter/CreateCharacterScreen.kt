/*
 * Editor for a character card. It starts from a new character, or loads the one named by
 * initialAvatarUrl. The card lives in the view model's uiState. Each field edits it through
 * viewModel.edit with a copy lambda, and CardField wraps the lambdas for plain text fields. Two
 * LaunchedEffects connect the screen to the view model: one loads the card when the url changes,
 * and one calls onSaved once the state reports a save. The avatar preview prefers a picked or
 * generated image over the stored card file. Tags are edited as one comma-separated text that is
 * kept alongside the tag list.
 */
package com.alrelio.app.ui.screens.createcharacter

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.alrelio.app.R
import com.alrelio.app.data.local.characterCardFile
import com.alrelio.app.domain.model.Character
import com.alrelio.app.ui.components.NumberField
import com.alrelio.app.ui.components.ScreenScaffold
import com.alrelio.app.ui.components.SectionTitle
import com.alrelio.app.ui.components.SettingsColumn
import com.alrelio.app.ui.components.TextSetting

/** A field of the card; [set] puts the typed text into the character under edit. */
@Composable
private fun CardField(label: Int, value: String, viewModel: CreateCharacterViewModel, singleLine: Boolean = false, set: Character.(String) -> Character) =
    TextSetting(stringResource(label), value, singleLine = singleLine) { text -> viewModel.edit { it.set(text) } }

/**
 * Splits on commas, trims each piece and drops empty ones, so "a, ,b ," gives [a, b].
 */
private fun splitTags(text: String) = text.split(',').map { it.trim() }.filter { it.isNotEmpty() }

/** The card editor: a new character, or the one [initialAvatarUrl] names. Saving calls [onSaved]. */
@Composable
fun CreateCharacterScreen(
    onBack: () -> Unit,
    onSaved: () -> Unit,
    initialAvatarUrl: String? = null,
    viewModel: CreateCharacterViewModel = hiltViewModel(),
) {
    val state = viewModel.uiState.collectAsState().value
    val c = state.character
    // Keyed on the url, so this runs again only when the url changes. A null url loads nothing and
    // leaves the default character.
    LaunchedEffect(initialAvatarUrl) { initialAvatarUrl?.let(viewModel::load) }
    // Keyed on the flag, so this reruns when saved changes. onSaved is called only when the flag
    // is true.
    LaunchedEffect(state.saved) { if (state.saved) onSaved() }
    // GetContent gives a null uri when the user cancels, and then nothing is passed to the view
    // model.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri -> uri?.let(viewModel::pickAvatar) }
    // The tags are typed as one comma-separated text, kept as typed while it means the same tags.
    var tagsText by remember { mutableStateOf("") }
    // Example: typing "a, b," splits to [a, b], the same as c.tags, so the text with its trailing
    // comma is kept. When a load sets the tags to [x, y], the text "" splits to [], which differs,
    // so the text becomes "x, y".
    LaunchedEffect(c.tags) { if (splitTags(tagsText) != c.tags) tagsText = c.tags.joinToString(", ") }

    // The title depends only on whether an avatar url was given.
    ScreenScaffold(title = stringResource(if (initialAvatarUrl == null) R.string.create else R.string.edit_character), onBack = onBack) {
        SettingsColumn {
            // Picked or generated image data wins over the stored card. A blank avatar name with
            // no image data shows no picture.
            val avatar: Any? = state.avatarImage ?: c.avatar.takeIf { it.isNotBlank() }?.let { LocalContext.current.characterCardFile(it) }
            avatar?.let { AsyncImage(model = it, contentDescription = stringResource(R.string.avatar), modifier = Modifier.size(128.dp)) }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedButton(onClick = { picker.launch("image/*") }) { Text(stringResource(R.string.choose_from_gallery)) }
                // The button is disabled while a generation is running, so a second request cannot
                // start until the first one ends.
                OutlinedButton(onClick = { viewModel.generateAvatar() }, enabled = !state.isGenerating) {
                    Text(stringResource(if (state.isGenerating) R.string.generating else R.string.generate_with_ai))
                }
            }
            TextSetting(stringResource(R.string.generation_prompt), state.generationPrompt, singleLine = false, onValueChange = viewModel::setGenerationPrompt)
            // Any error from the view model is shown in the error colour until the state clears
            // it.
            state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            CardField(R.string.name, c.name, viewModel, singleLine = true) { copy(name = it) }
            CardField(R.string.description, c.description, viewModel) { copy(description = it) }
            CardField(R.string.personality, c.personality, viewModel) { copy(personality = it) }
            CardField(R.string.scenario, c.scenario, viewModel) { copy(scenario = it) }
            CardField(R.string.first_message, c.firstMessage, viewModel) { copy(firstMessage = it) }
            SectionTitle(stringResource(R.string.alternate_greetings))
            // Each greeting field replaces only index i, in a copy of the list, so the other
            // greetings keep their text.
            c.alternateGreetings.forEachIndexed { i, greeting ->
                CardField(R.string.alternate_greetings, greeting, viewModel) { copy(alternateGreetings = alternateGreetings.toMutableList().also { g -> g[i] = it }) }
            }
            // Appends an empty greeting, which the loop above then shows as a new empty field.
            TextButton(onClick = { viewModel.edit { it.copy(alternateGreetings = it.alternateGreetings + "") } }) {
                Text(stringResource(R.string.add_alternate_greeting))
            }
            CardField(R.string.example_dialogue, c.exampleMessages, viewModel) { copy(exampleMessages = it) }
            SectionTitle(stringResource(R.string.advanced))
            CardField(R.string.system_prompt, c.systemPrompt, viewModel) { copy(systemPrompt = it) }
            CardField(R.string.post_history_instructions, c.postHistoryInstructions, viewModel) { copy(postHistoryInstructions = it) }
            // The parser returns null unless the text is a float from 0 to 1, so "1.5" and "abc"
            // both give null.
            NumberField(stringResource(R.string.talkativeness_group_chats), c.talkativeness, { it.toFloatOrNull()?.takeIf { t -> t in 0f..1f } }) { t ->
                viewModel.edit { it.copy(talkativeness = t) }
            }
            CardField(R.string.creator, c.creator, viewModel, singleLine = true) { copy(creator = it) }
            // tagsText is set before the edit, so when the effect at the tags key runs it finds
            // matching tags and keeps the text as typed.
            TextSetting(stringResource(R.string.tags), tagsText) { text -> tagsText = text; viewModel.edit { it.copy(tags = splitTags(text)) } }
            CardField(R.string.creator_notes, c.creatorNotes, viewModel) { copy(creatorNotes = it) }
            // Saving is enabled only with a non-blank name. The save is reported back through
            // state.saved, not through a return value.
            Button(onClick = { viewModel.save() }, enabled = c.name.isNotBlank()) { Text(stringResource(R.string.save)) }
        }
    }
}
