/*
 * Hosts the world info screen for its route and turns the screen's back request into a single pop
 * of the navigation stack, returning to the screen beneath.
 */
package com.alrelio.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alrelio.app.ui.screens.worldinfo.WorldInfoScreen

@Suppress("UNUSED_PARAMETER")
internal class WorldInfoDestination(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        WorldInfoScreen(
            onBackClick = { navController.popBackStack() }
        )
    }
}
