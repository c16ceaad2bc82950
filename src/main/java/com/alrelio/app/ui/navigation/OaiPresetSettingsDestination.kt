/*
 * Supplies the preset settings screen's content to a navigation host, and its only exit pops the
 * back stack with no refresh flag involved.
 */
package com.alrelio.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alrelio.app.ui.screens.oaipreset.OaiPresetSettingsScreen

/**
 * Screen wrapper for OaiPresetSettingsScreen.
 */
internal class OaiPresetSettingsDestination(private val navController: NavHostController) {

    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        // Remembered so the callback stays the same instance as long as navController does not
        // change.
        val onBack = remember(navController) { { navController.popBackStack(); Unit } }
        OaiPresetSettingsScreen(onBack = onBack)
    }
}
