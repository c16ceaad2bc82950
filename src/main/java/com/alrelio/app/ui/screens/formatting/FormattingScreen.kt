/*
 * Shows the formatting choices held in FormattingViewModel's state. There are three name pickers
 * for the instruct, context and system-prompt presets, then the chosen system prompt's text, then
 * a free-text custom prompt. Each control reads one state field and reports changes to one view
 * model method.
 */
package com.alrelio.app.ui.screens.formatting

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.alrelio.app.R
import com.alrelio.app.ui.components.NameSelector
import com.alrelio.app.ui.components.ScreenScaffold
import com.alrelio.app.ui.components.SettingsColumn
import com.alrelio.app.ui.components.TextSetting

@Composable
fun FormattingScreen(
    onNavigateBack: () -> Unit,
    viewModel: FormattingViewModel = hiltViewModel(),
) {
    // The value is read directly, so any change in the state recomposes the whole column.
    val state = viewModel.uiState.collectAsState().value
    ScreenScaffold(title = stringResource(R.string.formatting), onBack = onNavigateBack) {
        SettingsColumn {
            NameSelector(stringResource(R.string.instruct_templates_prompts), state.instructPresets.map { it.name }, state.instruct, viewModel::selectInstruct)
            NameSelector(stringResource(R.string.template), state.contextPresets.map { it.name }, state.context, viewModel::selectContext)
            NameSelector(stringResource(R.string.system_prompt), state.syspromptPresets.map { it.name }, state.sysprompt, viewModel::selectSysprompt)
            // Matches the preset by name: if no preset has that name, nothing is shown, and if
            // names repeat, the first match wins.
            state.syspromptPresets.find { it.name == state.sysprompt }?.let { Text(it.content) }
            TextSetting(stringResource(R.string.enter_system_prompt_text), state.customSystemPrompt, singleLine = false, onValueChange = viewModel::updateCustomSystemPrompt)
        }
    }
}
