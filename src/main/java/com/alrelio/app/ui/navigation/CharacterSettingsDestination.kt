/*
 * Shows the character settings screen for the CharacterSettings route and wires its back action to
 * pop the navigation stack, so the user returns to the screen that pushed this route.
 */
package com.alrelio.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import com.alrelio.app.ui.screens.charactersettings.CharacterSettingsScreen

@Suppress("UNUSED_PARAMETER")
internal class CharacterSettingsDestination(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        backStackEntry.toRoute<Route.CharacterSettings>()
        // Back pops exactly one entry off the stack.
        CharacterSettingsScreen(
            onBackClick = { navController.popBackStack() }
        )
    }
}
