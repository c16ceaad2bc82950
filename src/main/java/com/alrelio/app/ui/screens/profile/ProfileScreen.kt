package com.alrelio.app.ui.screens.profile

import androidx.compose.material3.Button
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.alrelio.app.R
import com.alrelio.app.ui.components.ScreenScaffold
import com.alrelio.app.ui.components.SectionTitle
import com.alrelio.app.ui.components.SettingsColumn

/** The signed-in account with log-out, which returns home; signed out, where to log in. */
@Composable
fun ProfileScreen(
    onNavigateBack: () -> Unit,
    onNavigateToMain: () -> Unit,
    viewModel: ProfileViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsState()
    ScreenScaffold(title = stringResource(R.string.profile), onBack = onNavigateBack) {
        SettingsColumn {
            SectionTitle(stringResource(R.string.account))
            val email = state.email
            if (email != null) {
                ListItem(headlineContent = { Text(email) }, overlineContent = { Text(stringResource(R.string.email)) })
                Button(onClick = { viewModel.logout(onNavigateToMain) }) { Text(stringResource(R.string.logout)) }
            } else if (!state.loading) {
                Text(stringResource(R.string.configure_login_via_the_charavault_screen))
            }
        }
    }
}
