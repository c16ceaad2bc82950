package com.alrelio.app.ui.screens.risuRealm

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.alrelio.app.R
import com.alrelio.app.ui.components.CardWebBrowser

/** The site in a browser; a card it offers for download is added to the characters. */
@Composable
fun RisuRealmBrowserScreen(
    onNavigateBack: () -> Unit,
    viewModel: RisuRealmBrowserViewModel = hiltViewModel(),
) {
    CardWebBrowser(stringResource(R.string.risurealm), onNavigateBack, viewModel)
}
