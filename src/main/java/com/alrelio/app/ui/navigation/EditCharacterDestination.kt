/*
 * Supplies the character creation screen, reused here for editing, to a navigation host: the
 * avatar URL decoded from the typed route seeds the screen, back only pops, and a save sets the
 * caller-owned refresh flag before popping.
 */
package com.alrelio.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import com.alrelio.app.ui.screens.createcharacter.CreateCharacterScreen

/**
 * Screen wrapper for editing an existing character given by the route's avatar URL;
 * saving requests a character list refresh.
 */
internal class EditCharacterDestination(
    private val navController: NavHostController,
    private val shouldRefreshCharacters: MutableState<Boolean>,
) {

    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        // toRoute decodes this back stack entry's arguments into Route.EditCharacter, so it
        // expects the entry to have been reached with that route type.
        val route = backStackEntry.toRoute<Route.EditCharacter>()
        val onBack = remember(navController) { { navController.popBackStack(); Unit } }
        val onSaved = remember(shouldRefreshCharacters, navController) {
            {
                // Set before the pop so the entry below already sees the refresh request when it
                // returns.
                shouldRefreshCharacters.value = true
                navController.popBackStack()
                Unit
            }
        }
        CreateCharacterScreen(
            onBack = onBack,
            onSaved = onSaved,
            initialAvatarUrl = route.avatarUrl,
        )
    }
}
