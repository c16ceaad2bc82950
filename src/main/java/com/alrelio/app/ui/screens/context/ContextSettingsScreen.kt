/*
 * Edits the prompt-context settings: the global author's note, long-term memory, the rule against
 * speaking for the user, and auto-continue. Every control reads from the view model's uiState and
 * writes back through it. Author's-note fields pass a copy lambda to updateAuthorsNote, so one
 * edit saves all five note values together, and the two auto-continue controls do the same through
 * updateAutoContinue. The memory and no-speak switches use handler objects kept with remember
 * keyed on the view model, so recompositions reuse the same instance while the view model stays
 * the same.
 */
package com.alrelio.app.ui.screens.context

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.alrelio.app.R
import com.alrelio.app.ui.components.NumberField
import com.alrelio.app.ui.components.RoleSelector
import com.alrelio.app.ui.components.ScreenScaffold
import com.alrelio.app.ui.components.SectionTitle
import com.alrelio.app.ui.components.SettingsColumn
import com.alrelio.app.ui.components.SwitchRow
import com.alrelio.app.ui.components.TextSetting

@Composable
fun ContextSettingsScreen(
    onBackClick: () -> Unit,
    viewModel: ContextSettingsViewModel = hiltViewModel(),
) {
    // Until the view model's initial load finishes, the fields show the ContextSettingsUiState
    // defaults, such as depth 4 and interval 1.
    val state = viewModel.uiState.collectAsState().value
    val onMemoryChange = remember(viewModel) { UpdateMemoryEnabledFunction(viewModel) }
    val onNoSpeakChange = remember(viewModel) { UpdateNoSpeakForUserFunction(viewModel) }
    ScreenScaffold(title = stringResource(R.string.context_settings), onBack = onBackClick) {
        SettingsColumn {
            SectionTitle(stringResource(R.string.author_s_note))
            TextSetting(stringResource(R.string.author_s_note_content), state.authorsNoteContent, singleLine = false) { v ->
                viewModel.updateAuthorsNote { it.copy(authorsNoteContent = v) }
            }
            // Depth, interval and position are parsed with toIntOrNull, so text like "4a" gives
            // null instead of a number.
            NumberField(stringResource(R.string.depth), state.authorsNoteDepth, String::toIntOrNull) { v ->
                viewModel.updateAuthorsNote { it.copy(authorsNoteDepth = v) }
            }
            NumberField(stringResource(R.string.interval_how_often_to_inject_every_n_messages), state.authorsNoteInterval, String::toIntOrNull) { v ->
                viewModel.updateAuthorsNote { it.copy(authorsNoteInterval = v) }
            }
            NumberField(stringResource(R.string.position), state.authorsNotePosition, String::toIntOrNull) { v ->
                viewModel.updateAuthorsNote { it.copy(authorsNotePosition = v) }
            }
            Text(stringResource(R.string.role))
            // The role is kept as the Int that RoleSelector reports, and it is saved with the
            // other note values.
            RoleSelector(state.authorsNoteRole) { v -> viewModel.updateAuthorsNote { it.copy(authorsNoteRole = v) } }
            SwitchRow(stringResource(R.string.enable_long_term_memory), state.memoryEnabled, onMemoryChange)
            SwitchRow(stringResource(R.string.don_t_speak_or_act_for_user), state.noSpeakForUser, onNoSpeakChange)
            // Toggling this switch saves the flag together with the current minimum length, and
            // editing the minimum length saves it together with the flag.
            SwitchRow(stringResource(R.string.enable_auto_continue), state.autoContinueEnabled) { v ->
                viewModel.updateAutoContinue { it.copy(autoContinueEnabled = v) }
            }
            NumberField(stringResource(R.string.min_length), state.autoContinueMinLength, String::toIntOrNull) { v ->
                viewModel.updateAutoContinue { it.copy(autoContinueMinLength = v) }
            }
        }
    }
}
