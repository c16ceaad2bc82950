package com.alrelio.app.ui.screens.backup

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.alrelio.app.R
import com.alrelio.app.ui.components.ScreenScaffold

@Composable
fun BackupScreen(
    onBack: () -> Unit,
    viewModel: BackupViewModel = hiltViewModel(),
) {
    ScreenScaffold(title = stringResource(R.string.backup_restore), onBack = onBack)
}
