package com.alrelio.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.alrelio.app.R

/** The prompt roles, in the order of the role numbers the settings store (0 system, 1 user, 2 assistant). */
internal val PROMPT_ROLES = listOf("system", "user", "assistant")

@Composable
internal fun SectionTitle(text: String, modifier: Modifier = Modifier) {
    Text(text, style = MaterialTheme.typography.titleSmall, color = MaterialTheme.colorScheme.primary, modifier = modifier)
}

/** A labelled switch; a tap anywhere on the row toggles it. */
@Composable
internal fun SwitchRow(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().toggleable(value = checked, role = Role.Switch, onValueChange = onCheckedChange),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = null)
    }
}

/**
 * A text field for a number: it keeps what is typed, reports each text that [parse] accepts, and
 * shows [value] again when it changes from outside (another preset selected).
 */
@Composable
internal fun <N : Number> NumberField(label: String, value: N, parse: (String) -> N?, onValueChange: (N) -> Unit) {
    var text by remember { mutableStateOf(value.toString()) }
    LaunchedEffect(value) { if (parse(text) != value) text = value.toString() }
    OutlinedTextField(
        value = text,
        onValueChange = { text = it; parse(it)?.let(onValueChange) },
        label = { Text(label) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
        modifier = Modifier.fillMaxWidth(),
    )
}

/** [label] over a button showing [value] that opens a menu of [choices] (stored value to label). */
@Composable
internal fun ChoiceField(label: String, value: String, choices: List<Pair<String, String>>, onChoose: (String) -> Unit) {
    var expanded by remember { mutableStateOf(false) }
    Column {
        Text(label, style = MaterialTheme.typography.labelLarge)
        Box {
            OutlinedButton(onClick = { expanded = true }) { Text(value) }
            DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                choices.forEach { (id, text) -> DropdownMenuItem(text = { Text(text) }, onClick = { expanded = false; onChoose(id) }) }
            }
        }
    }
}

/** A [ChoiceField] whose [names] are both the stored values and their labels. */
@Composable
internal fun NameSelector(label: String, names: List<String>, selected: String?, onSelect: (String) -> Unit) =
    ChoiceField(label, selected.orEmpty(), names.map { it to it }, onSelect)

@Composable
internal fun RoleSelector(role: Int, onRoleChange: (Int) -> Unit) {
    Row {
        PROMPT_ROLES.forEachIndexed { i, name -> FilterChip(selected = role == i, onClick = { onRoleChange(i) }, label = { Text(name) }) }
    }
}

/** Asks for a name under [title]; confirms only a name that is not blank. */
@Composable
internal fun NameDialog(title: String, initial: String, onConfirm: (String) -> Unit, onDismiss: () -> Unit) {
    var name by remember { mutableStateOf(initial) }
    EditDialog(title, name.isNotBlank(), onSave = { onConfirm(name.trim()) }, onDismiss = onDismiss) {
        TextSetting(title, name) { name = it }
    }
}

/** A dialog with a scrolling body, Save (while [canSave]) and Cancel. */
@Composable
internal fun EditDialog(
    title: String,
    canSave: Boolean,
    onSave: () -> Unit,
    onDismiss: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) = AlertDialog(
    onDismissRequest = onDismiss,
    title = { Text(title) },
    text = { Column(Modifier.verticalScroll(rememberScrollState()), content = content) },
    confirmButton = { TextButton(onClick = onSave, enabled = canSave) { Text(stringResource(R.string.save)) } },
    dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
)

/** A labelled text field; a [secret] one hides what is typed. */
@Composable
internal fun TextSetting(
    label: String,
    value: String,
    singleLine: Boolean = true,
    placeholder: String? = null,
    secret: Boolean = false,
    onValueChange: (String) -> Unit,
) = OutlinedTextField(
    value = value,
    onValueChange = onValueChange,
    label = { Text(label) },
    placeholder = placeholder?.let { { Text(it) } },
    singleLine = singleLine,
    visualTransformation = if (secret) PasswordVisualTransformation() else VisualTransformation.None,
    modifier = Modifier.fillMaxWidth(),
)

/** The scrolling body of a settings screen. */
@Composable
internal fun SettingsColumn(content: @Composable ColumnScope.() -> Unit) = Column(
    Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp),
    verticalArrangement = Arrangement.spacedBy(8.dp),
    content = content,
)
