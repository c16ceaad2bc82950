/*
 * Shows the persona screen as a navigation destination, with its back action popping this entry so
 * the previously shown screen takes over again.
 */
package com.alrelio.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alrelio.app.ui.screens.persona.PersonaScreen

@Suppress("UNUSED_PARAMETER")
internal class PersonaDestination(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // No route arguments are read from the entry.
        PersonaScreen(
            onBackClick = { navController.popBackStack() }
        )
    }
}
