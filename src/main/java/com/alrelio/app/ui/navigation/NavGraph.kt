/*
 * Builds the app's navigation graph, mapping each Route type to the screen or destination wrapper
 * shown for it, with Main as the start screen. One saveable refresh flag is created here and
 * handed to the character-related destinations: the browsing, vault, create and edit destinations
 * can receive it, and the Characters destination reads it. Each wrapper is built with the shared
 * NavHostController. Each entry gets the back stack entry and the animated scope, either passed on
 * or dropped.
 */
package com.alrelio.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import com.alrelio.app.ui.audio.ThemeAudioManager
import com.alrelio.app.ui.screens.extensions.ExtensionsScreen
import com.alrelio.app.ui.screens.extensions.quickreply.QuickReplySettingsScreen
import com.alrelio.app.ui.screens.extensions.regex.RegexSettingsScreen
import com.alrelio.app.ui.screens.main.MainScreen
import com.alrelio.app.ui.screens.openclaw.OpenClawSettingsScreen

/**
 * Callers may omit both arguments: a controller is then remembered here, and without an audio
 * manager MainScreen receives null.
 */
@Composable
fun SillyTavernNavGraph(
    navController: NavHostController = rememberNavController(),
    themeAudioManager: ThemeAudioManager? = null
) {
    // rememberSaveable keeps this Boolean across configuration changes and saved-state restore.
    // The same MutableState object goes to every destination below that takes it, so a write in
    // one is seen by the others.
    val shouldRefreshCharacters = rememberSaveable { mutableStateOf(false) }

    // Destinations are keyed by Route type. A Route that is not registered below cannot be
    // navigated to, and Main is the first screen shown. Each entry's body is its destination
    // wrapper, which turns the screen's callbacks into navigation.
    NavHost(navController = navController, startDestination = Route.Main) {
        // Main is the only destination given the audio manager.
        composable<Route.Main> {
            MainScreen(navController = navController, themeAudioManager = themeAudioManager)
        }
        composable<Route.Characters> {
            // CharactersScreen must call onRefreshed once it has acted on shouldRefresh.
            // Nothing else in this graph clears the flag, so without that call it stays true.
            with(CharactersDestination(navController, shouldRefreshCharacters)) { invoke(it) }
        }
        // Check the argument order when editing: these wrappers take the flag first, while
        // Characters, CreateCharacter and EditCharacter take the controller first.
        composable<Route.RisuRealm> { RisuRealmDestination(shouldRefreshCharacters, navController)(this, it) }
        composable<Route.BotBooru> { BotBooruDestination(shouldRefreshCharacters, navController)(this, it) }
        // Wrappers called as (this, it) receive the entry's animated scope and its
        // NavBackStackEntry explicitly. The with(...) forms instead call invoke or Content with
        // the wrapper as receiver.
        composable<Route.RecentChats> { RecentChatsDestination(navController)(this, it) }
        composable<Route.SettingsHub> { SettingsHubDestination(navController)(this, it) }
        composable<Route.StorageBrowser> { StorageBrowserDestination(navController)(this, it) }
        composable<Route.Backup> { with(BackupDestination(navController)) { invoke(it) } }
        composable<Route.ConnectionProfiles> { with(ConnectionProfilesDestination(navController)) { invoke(it) } }
        // These screens get only the controller, so any route arguments must be read through it
        // rather than from the entry.
        composable<Route.Extensions> { ExtensionsScreen(navController = navController) }
        composable<Route.QuickReplySettings> { QuickReplySettingsScreen(navController = navController) }
        composable<Route.RegexSettings> { RegexSettingsScreen(navController = navController) }
        composable<Route.StImport> { with(StImportDestination(navController)) { Content(it) } }
        composable<Route.OaiPresetSettings> { with(OaiPresetSettingsDestination(navController)) { Content(it) } }
        composable<Route.ConnectionSettings> { with(SettingsDestination(navController)) { Content(it) } }
        composable<Route.CharaVault> { with(CharaVaultDestination(shouldRefreshCharacters, navController)) { Content(it) } }
        composable<Route.CreateCharacter> { with(CreateCharacterDestination(navController, shouldRefreshCharacters)) { Content(it) } }
        composable<Route.EditCharacter> { with(EditCharacterDestination(navController, shouldRefreshCharacters)) { Content(it) } }
        composable<Route.Girlfriend> { with(GirlfriendDestination(navController)) { invoke(it) } }
        composable<Route.GirlfriendSettings> { with(GirlfriendSettingsDestination(navController)) { invoke(it) } }
        // ChatDestination gets the back stack entry but not the animated scope.
        composable<Route.Chat> { ChatDestination(navController, it) }
        // These destinations receive neither the entry nor the scope.
        composable<Route.DebugLog> { DebugLogDestination(navController) }
        composable<Route.Profile> { ProfileDestination(navController) }
        composable<Route.TextGenSettings> { TextGenSettingsDestination(navController) }
        composable<Route.Formatting> { FormattingDestination(navController) }
        composable<Route.ApiConfig> { ApiConfigDestination(navController) }
        composable<Route.WorldInfo> { WorldInfoDestination(navController)(this, it) }
        composable<Route.ContextSettings> { ContextSettingsDestination(navController)(this, it) }
        composable<Route.CharacterSettings> { CharacterSettingsDestination(navController)(this, it) }
        composable<Route.Personas> { PersonaDestination(navController)(this, it) }
        composable<Route.SetupGuide> { TutorialDestination(navController)(this, it) }
        composable<Route.ThemeSettings> { ThemeDestination(navController)(this, it) }
        composable<Route.ThemeBuilder> { ThemeBuilderDestination(navController)(this, it) }
        composable<Route.TtsSettings> { TtsSettingsDestination(navController)(this, it) }
        composable<Route.Live2DStage> { Live2DStageDestination(navController)(this, it) }
        composable<Route.ImageGenSettings> { ImageGenSettingsDestination(navController)(this, it) }
        composable<Route.GroupChat> { GroupChatDestination(navController)(this, it) }
        composable<Route.Stories> { StoriesDestination(navController)(this, it) }
        composable<Route.StoryChat> { StoryChatDestination(navController)(this, it) }
        composable<Route.ExtensionPanel> { ExtensionPanelDestination(navController)(this, it) }
        // popBackStack returns false when nothing can be popped. The result is ignored, so
        // pressing back then does nothing.
        composable<Route.OpenClawSettings> { OpenClawSettingsScreen(onBack = { navController.popBackStack() }) }
    }
}
