package com.alrelio.app.ui.screens.stimport

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.alrelio.app.R
import com.alrelio.app.ui.components.ScreenScaffold

@Composable
fun StImportScreen(
    onBack: () -> Unit,
    viewModel: StImportViewModel = hiltViewModel(),
) {
    ScreenScaffold(title = stringResource(R.string.import_from_sillytavern), onBack = onBack)
}
