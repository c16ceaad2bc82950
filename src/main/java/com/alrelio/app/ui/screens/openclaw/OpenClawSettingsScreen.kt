/*
 * Lays out the OpenClaw gateway settings as a lazy column of rows. The rows share one
 * OpenClawSettingsViewModel and its state. Most rows get the State holder rather than its value,
 * so each one reads the current form when it draws.
 */
package com.alrelio.app.ui.screens.openclaw

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.alrelio.app.R
import com.alrelio.app.ui.components.ScreenScaffold

/** The OpenClaw gateway settings: the rows of this package, one lazy item each. */
@Composable
fun OpenClawSettingsScreen(onBack: () -> Unit, viewModel: OpenClawSettingsViewModel = hiltViewModel()) {
    // Kept as a State, not a value, so the rows below read the newest form on each recomposition.
    val uiState = viewModel.uiState.collectAsState()
    // Built once for each view model, so recomposition does not create a new row object.
    val autoInvokeRow = remember(viewModel) { AutoInvokeRowContent(viewModel, uiState) }
    val clearDebugLogs = remember(viewModel) { ClearDebugLogsReference(viewModel) }
    ScreenScaffold(title = stringResource(R.string.openclaw_settings_title), onBack = onBack) {
        LazyColumn(Modifier.padding(16.dp)) {
            item { OpenClawSettingsRowItem(viewModel, uiState) }
            item { OpenClawSettingsFieldsItem(viewModel, uiState) }
            item { with(autoInvokeRow) { content() } }
            item {
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text("每次执行前确认", Modifier.weight(1f), style = MaterialTheme.typography.titleSmall)
                    // The switch can be changed only while the gateway is enabled.
                    Switch(uiState.value.confirmAll, OnConfirmAllChangeReference(viewModel), enabled = uiState.value.enabled)
                }
            }
            item { Column { SettingsButtonsItem(viewModel, uiState) } }
            // Clearing the logs acts at once and asks for no confirmation.
            item { TextButton(onClick = { clearDebugLogs() }) { Text(stringResource(R.string.clear_log)) } }
        }
    }
}
