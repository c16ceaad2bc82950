/*
 * Shows the context settings screen for its navigation route; the screen's back action pops this
 * entry off the stack so the user returns to the previous destination.
 */
package com.alrelio.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alrelio.app.ui.screens.context.ContextSettingsScreen

@Suppress("UNUSED_PARAMETER")
internal class ContextSettingsDestination(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        ContextSettingsScreen(
            onBackClick = { navController.popBackStack() }
        )
    }
}
