/*
 * Draws the app's home hub. It is a scrollable list of tiles, each leading to one route, with a
 * status line in the bottom bar fed by MainViewModel's state. The hub also ties the theme music to
 * the activity's lifecycle. On the first run it lays the tutorial over everything until the view
 * model records that the guide was finished.
 */
package com.alrelio.app.ui.screens.main

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavHostController
import com.alrelio.app.BuildConfig
import com.alrelio.app.R
import com.alrelio.app.ui.audio.ThemeAudioManager
import com.alrelio.app.ui.navigation.Route
import com.alrelio.app.ui.screens.help.TutorialScreen

/** The home hub: one tile for each part of the app, the connection status below; the setup guide over it on the first run. */
@Composable
fun MainScreen(
    navController: NavHostController,
    themeAudioManager: ThemeAudioManager?,
    viewModel: MainViewModel = hiltViewModel(),
) {
    // Theme music follows the activity rather than this entry: it goes on over the other screens and
    // pauses while the app is in the background.
    val activity = LocalContext.current as? LifecycleOwner
    // Keyed on the manager and the activity, so the observer is added again only when one of them
    // changes. When no manager is given, or the context is not a LifecycleOwner, nothing is
    // observed.
    LaunchedEffect(themeAudioManager, activity) {
        if (themeAudioManager != null) activity?.lifecycle?.addObserver(themeAudioManager)
    }
    // The tiles appear in the order they are added. Each one pairs a string resource with its
    // route.
    val tiles = buildList {
        add(R.string.characters to Route.Characters)
        add(R.string.recent_chats to Route.RecentChats)
        add(R.string.ai_companion_home_title to Route.Girlfriend)
        // The Stories tile exists only in builds whose flag is set; every other tile is always
        // present.
        if (BuildConfig.STORIES_ENABLED) add(R.string.stories to Route.Stories)
        add(R.string.browse_charavault to Route.CharaVault)
        add(R.string.risurealm to Route.RisuRealm)
        add(R.string.botbooru to Route.BotBooru)
        add(R.string.profile to Route.Profile)
        add(R.string.settings to Route.SettingsHub)
    }
    // Until the flow emits, the default state shows "not connected" with an empty backend name and
    // no guide.
    val state by viewModel.uiState.collectAsState()
    Scaffold(
        bottomBar = {
            Text(
                text = "● " + stringResource(if (state.connected) R.string.connected else R.string.not_connected) +
                    " · ${state.backend}",
                color = if (state.connected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.error,
                modifier = Modifier.padding(16.dp),
            )
        },
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState())) {
            Text(
                text = stringResource(R.string.app_name),
                style = MaterialTheme.typography.headlineMedium,
                modifier = Modifier.padding(16.dp),
            )
            // Tapping a tile pushes its route onto the back stack, so Back returns to this hub.
            tiles.forEach { (label, route) ->
                ListItem(
                    headlineContent = { Text(stringResource(label)) },
                    modifier = Modifier.clickable { navController.navigate(route) },
                )
            }
        }
    }
    // showGuide turns false only after finishGuide has written the setting, so the dialog closes
    // once the stored flag comes back through the flow.
    if (state.showGuide) {
        // The platform's default width is turned off so the tutorial can take the full screen
        // width. Dismissing the dialog counts as finishing the guide.
        Dialog(onDismissRequest = viewModel::finishGuide, properties = DialogProperties(usePlatformDefaultWidth = false)) {
            TutorialScreen(onNavigateBack = viewModel::finishGuide, replayGuide = false)
        }
    }
}
