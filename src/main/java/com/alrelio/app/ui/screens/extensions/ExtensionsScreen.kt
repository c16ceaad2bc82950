package com.alrelio.app.ui.screens.extensions

import androidx.compose.foundation.clickable
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.alrelio.app.R
import com.alrelio.app.ui.components.ScreenScaffold
import com.alrelio.app.ui.navigation.Route

/** The extension list; the built-in quick replies and regex rules have their own screens. */
@Composable
fun ExtensionsScreen(
    navController: NavHostController,
    viewModel: ExtensionsViewModel = hiltViewModel(),
) {
    ScreenScaffold(title = stringResource(R.string.extensions), onBack = { navController.popBackStack() }) {
        ListItem(
            headlineContent = { Text(stringResource(R.string.quick_reply)) },
            modifier = Modifier.clickable { navController.navigate(Route.QuickReplySettings) },
        )
        ListItem(
            headlineContent = { Text(stringResource(R.string.regex_rules)) },
            modifier = Modifier.clickable { navController.navigate(Route.RegexSettings) },
        )
    }
}
