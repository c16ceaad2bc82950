/*
 * Renders the settings screen's save and test-connection controls from shared UI state, sends
 * clicks to the view model and shows feedback below them. Each element reads uiState.value during
 * composition, so changes to the view model's flags recompose it. Those changes enable or disable
 * the buttons, show or hide the spinner and update the messages.
 */
package com.alrelio.app.ui.screens.openclaw

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun SettingsButtonsItem(viewModel: OpenClawSettingsViewModel, uiState: State<OpenClawSettingsUiState>) {
    // Equal weights split the row evenly between the two buttons, 12 dp apart.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Button(
            onClick = viewModel::saveSettings,
            modifier = Modifier.weight(1f),
            enabled = uiState.value.enabled && !uiState.value.saving,
        ) {
            Text("保存")
        }
        OutlinedButton(
            onClick = viewModel::testConnection,
            modifier = Modifier.weight(1f),
            enabled = uiState.value.enabled && !uiState.value.testing,
        ) {
            Text("测试连接")
        }
    }
    uiState.value.saveMessage?.let { msg ->
        Spacer(Modifier.height(8.dp))
        Text(msg, color = MaterialTheme.colorScheme.primary)
    }
    if (uiState.value.testing) {
        Spacer(Modifier.height(8.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
            Text("  测试中…")
        }
    }
    uiState.value.testResult?.let { msg ->
        Spacer(Modifier.height(8.dp))
        // Only an explicit true counts as success, so false or a null flag shows the result in the
        // error color.
        val color = if (uiState.value.testOk == true) {
            MaterialTheme.colorScheme.primary
        } else {
            MaterialTheme.colorScheme.error
        }
        Text(msg, color = color)
    }
}
