/*
 * Lists the saved connection profiles and lets the user save the current configuration under a
 * typed name, then activate, rename or delete each profile. The profile list and the active id
 * come from the view model's StateFlows, collected with lifecycle awareness, so the list redraws
 * when the repository changes. The name field and the profile being renamed are local remembered
 * state. A non-null renaming value opens a NameDialog drawn after the scaffold, and both
 * confirming and dismissing it set renaming back to null, which closes it.
 */
package com.alrelio.app.ui.screens.connectionprofiles

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.alrelio.app.R
import com.alrelio.app.domain.model.ConnectionProfile
import com.alrelio.app.ui.components.NameDialog
import com.alrelio.app.ui.components.ScreenScaffold
import com.alrelio.app.ui.components.SettingsColumn
import com.alrelio.app.ui.components.TextSetting

@Composable
fun ConnectionProfilesScreen(
    onBack: () -> Unit,
    viewModel: ConnectionProfilesViewModel = hiltViewModel(),
) {
    val profiles by viewModel.profiles.collectAsStateWithLifecycle()
    val activeId by viewModel.activeProfileId.collectAsStateWithLifecycle()
    var name by remember { mutableStateOf("") }
    var renaming by remember { mutableStateOf<ConnectionProfile?>(null) }
    ScreenScaffold(title = stringResource(R.string.connection_profiles), onBack = onBack) {
        SettingsColumn {
            Text(stringResource(R.string.snapshots_the_current_api_config_server_url_m))
            TextSetting(stringResource(R.string.profile_name), name) { name = it }
            // The button is disabled while the name is blank. The field is cleared right after
            // saveCurrent is called, which is before the launched save has run.
            Button(onClick = { viewModel.saveCurrent(name); name = "" }, enabled = name.isNotBlank()) {
                Text(stringResource(R.string.save_current))
            }
            // The empty hint is a separate check, because forEach over an empty list draws
            // nothing.
            if (profiles.isEmpty()) Text(stringResource(R.string.no_profiles_saved_yet))
            profiles.forEach { profile ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(profile.name, style = MaterialTheme.typography.titleSmall)
                        Text("${profile.config.displayName} · ${profile.config.currentModel}")
                        // The label appears only on the profile whose id equals activeId. While
                        // activeId is still its initial null, no profile shows it.
                        if (profile.id == activeId) Text(stringResource(R.string.active), color = MaterialTheme.colorScheme.primary)
                    }
                    TextButton(onClick = { viewModel.activate(profile.id) }) { Text(stringResource(R.string.activate)) }
                    TextButton(onClick = { renaming = profile }) { Text(stringResource(R.string.rename)) }
                    // Deleting runs at once, with no confirmation step.
                    TextButton(onClick = { viewModel.delete(profile.id) }) { Text(stringResource(R.string.delete)) }
                }
            }
        }
    }
    // Confirming passes the typed text to rename, which ignores blank names. Either button clears
    // renaming, so the dialog closes whether or not anything changed.
    renaming?.let { profile ->
        NameDialog(
            title = stringResource(R.string.rename),
            initial = profile.name,
            onConfirm = { viewModel.rename(profile.id, it); renaming = null },
            onDismiss = { renaming = null },
        )
    }
}
