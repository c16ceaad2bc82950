/*
 * Supplies the import screen's content to a navigation host and wires its back action to a plain
 * pop, with no shared state to update.
 */
package com.alrelio.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alrelio.app.ui.screens.stimport.StImportScreen

/**
 * Screen wrapper for StImportScreen; going back pops the back stack.
 */
internal class StImportDestination(private val navController: NavHostController) {

    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        // Keyed only on navController, so a new host instance gives a new callback while
        // recompositions reuse the old one.
        val onBack = remember(navController) { { navController.popBackStack(); Unit } }
        StImportScreen(onBack = onBack)
    }
}
