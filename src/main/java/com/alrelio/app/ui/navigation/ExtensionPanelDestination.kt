/*
 * Reads the extension id from a back-stack entry's typed route and shows that extension's panel,
 * popping the stack on back.
 */
package com.alrelio.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute

import com.alrelio.app.ui.screens.extensions.ExtensionPanelScreen

internal class ExtensionPanelDestination(
    private val navController: NavHostController,
) {
    /**
     * The scope parameter is never used, hence the suppression.
     */
    @Composable
    @Suppress("UnusedParameter")
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Decodes the entry's arguments as Route.ExtensionPanel, so this destination must only be
        // registered for that route type.
        val route = backStackEntry.toRoute<Route.ExtensionPanel>()
        ExtensionPanelScreen(
            extensionId = route.extensionId,
            onBack = { navController.popBackStack() },
        )
    }
}
