package com.alrelio.app.ui.screens.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.alrelio.app.R
import com.alrelio.app.domain.model.ImageGenConfig

/** A read-only field showing [value]; picking an option passes it to [onSelect] and closes the menu. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ExposedDropdownMenuBoxScope.ImageGenChoiceMenu(
    label: Int,
    value: String,
    expanded: Boolean,
    onExpandedChange: (Boolean) -> Unit,
    options: List<String>,
    onSelect: (String) -> Unit,
) {
    OutlinedTextField(
        value = value,
        onValueChange = {},
        readOnly = true,
        label = { Text(stringResource(label)) },
        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded) },
        modifier = Modifier.menuAnchor(MenuAnchorType.PrimaryNotEditable).fillMaxWidth(),
        colors = imageGenTextFieldColors(),
    )
    ExposedDropdownMenu(expanded = expanded, onDismissRequest = { onExpandedChange(false) }) {
        options.forEach { option ->
            DropdownMenuItem(text = { Text(option) }, onClick = { onSelect(option); onExpandedChange(false) })
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExposedDropdownMenuBoxScope.ImageGenSamplerMenu(
    config: ImageGenConfig,
    expanded: Boolean,
    onExpandedChange: (Boolean) -> Unit,
    options: List<String>,
    viewModel: ImageGenSettingsViewModel,
) = ImageGenChoiceMenu(R.string.sampler, config.sampler, expanded, onExpandedChange, options, viewModel::updateSampler)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExposedDropdownMenuBoxScope.ImageGenModelMenu(
    viewModel: ImageGenSettingsViewModel,
    config: ImageGenConfig,
    uiState: State<ImageGenSettingsUiState>,
    expanded: Boolean,
    onExpandedChange: (Boolean) -> Unit,
) = ImageGenChoiceMenu(R.string.model, config.model, expanded, onExpandedChange, uiState.value.models, viewModel::updateModel)
