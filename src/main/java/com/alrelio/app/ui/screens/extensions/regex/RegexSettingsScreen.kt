/*
 * Lets the user manage the regex rules of RegexSettingsViewModel and try them on sample text. The
 * rule list is collected from rules.items, and moving, deleting, toggling and dialog saves all go
 * back through rules by index. The test field at the bottom is local state. Its output is
 * recomputed by viewModel.test on every recomposition, so both typing and rule changes refresh it.
 * RuleDialog edits a whole copy of the rule and hands it back only on save.
 */
package com.alrelio.app.ui.screens.extensions.regex

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.alrelio.app.R
import com.alrelio.app.extensions.builtin.RegexRule
import com.alrelio.app.ui.components.EditDialog
import com.alrelio.app.ui.components.ScreenScaffold
import com.alrelio.app.ui.components.TextSetting
import com.alrelio.app.ui.screens.extensions.ListItemActions

/** The regex rules (add, edit, reorder, switch, delete) and a test field showing what they make of it. */
@Composable
fun RegexSettingsScreen(
    navController: NavHostController,
    viewModel: RegexSettingsViewModel = hiltViewModel(),
) {
    val rules by viewModel.rules.items.collectAsState()
    var testInput by remember { mutableStateOf("") }
    // The rule being edited: its index (null for a new one) and its fields.
    var editing by remember { mutableStateOf<Pair<Int?, RegexRule>?>(null) }
    ScreenScaffold(title = stringResource(R.string.regex_rules), onBack = { navController.popBackStack() }) {
        TextButton(onClick = { editing = null to RegexRule("", "", "") }) { Text(stringResource(R.string.add_rule)) }
        // Shown above the list, which is then empty.
        if (rules.isEmpty()) Text(stringResource(R.string.no_rules_yet), Modifier.padding(16.dp))
        // weight(1f) gives the list the space left over by the test field and output, which keeps
        // those two at the bottom. This relies on the scaffold's content being a column scope.
        LazyColumn(Modifier.weight(1f)) {
            // The switch saves a copy with only enabled changed, at the same index. Toggling
            // therefore goes through the same save call as an edit.
            itemsIndexed(rules) { index, rule ->
                ListItem(
                    headlineContent = { Text(rule.name) },
                    supportingContent = { Text("${rule.pattern} → ${rule.replacement}") },
                    leadingContent = { Switch(rule.enabled, { viewModel.rules.save(index, rule.copy(enabled = it)) }) },
                    trailingContent = { ListItemActions(index, rules.size, viewModel.rules::move) { viewModel.rules.removeAt(index) } },
                    modifier = Modifier.clickable { editing = index to rule },
                )
            }
        }
        // The test text lives only on this screen and is never saved.
        OutlinedTextField(
            testInput, { testInput = it },
            label = { Text(stringResource(R.string.test_input)) },
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        )
        // The label and the result are joined as plain text, and the result is recomputed with the
        // current rules on each recomposition.
        Text(
            stringResource(R.string.output) + ": " + viewModel.test(testInput),
            Modifier.padding(16.dp),
        )
    }
    // A null index shows the add title, and any other index shows the edit title.
    editing?.let { (index, initial) ->
        val title = stringResource(if (index == null) R.string.add_rule else R.string.edit)
        // The index is passed to save unchanged, and editing is then cleared, which removes the
        // dialog.
        RuleDialog(title, initial, { viewModel.rules.save(index, it); editing = null }, { editing = null })
    }
}

@Composable
private fun RuleDialog(title: String, initial: RegexRule, onSave: (RegexRule) -> Unit, onDismiss: () -> Unit) {
    // A working copy of the rule. Each field edit replaces it with a new copy, and initial is read
    // only when the dialog first enters composition.
    var rule by remember { mutableStateOf(initial) }
    // Only the pattern has to be non-blank before saving, so the name and the replacement may stay
    // empty.
    EditDialog(title, rule.pattern.isNotBlank(), { onSave(rule) }, onDismiss) {
        TextSetting(stringResource(R.string.rule_name), rule.name) { rule = rule.copy(name = it) }
        TextSetting(stringResource(R.string.regex_pattern), rule.pattern) { rule = rule.copy(pattern = it) }
        TextSetting(stringResource(R.string.replace_with), rule.replacement) { rule = rule.copy(replacement = it) }
        CheckRow(R.string.case_insensitive, rule.caseInsensitive) { rule = rule.copy(caseInsensitive = it) }
        // The two checkboxes below choose which messages the rule applies to. Nothing stops both
        // from being off.
        Text(stringResource(R.string.apply_to))
        CheckRow(R.string.ai_output, rule.applyToOutput) { rule = rule.copy(applyToOutput = it) }
        CheckRow(R.string.my_input, rule.applyToInput) { rule = rule.copy(applyToInput = it) }
    }
}

@Composable
private fun CheckRow(label: Int, checked: Boolean, onChange: (Boolean) -> Unit) {
    // Only the checkbox reacts to taps; the label text is not clickable.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked, onChange)
        Text(stringResource(label))
    }
}
