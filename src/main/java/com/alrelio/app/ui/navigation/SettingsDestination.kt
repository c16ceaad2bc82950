/*
 * Lets a navigation host show the settings screen through an AnimatedContentScope extension, so it
 * is called from an animated destination's content block.
 */
package com.alrelio.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alrelio.app.ui.screens.settings.SettingsScreen

/**
 * Settings destination screen.
 *
 * Hosts the SettingsScreen composable; going back pops the back stack.
 */
internal class SettingsDestination(private val navController: NavHostController) {

    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        // The closing Unit gives the lambda the type () -> Unit even though popBackStack returns a
        // Boolean.
        val onBack = remember(navController) { { navController.popBackStack(); Unit } }
        SettingsScreen(onBack = onBack)
    }
}
