package com.alrelio.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alrelio.app.ui.screens.help.TutorialScreen

@Suppress("UNUSED_PARAMETER")
internal class TutorialDestination(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Leaving the tutorial pops back to the screen that opened it.
        // Opened from this route, the tutorial always runs with replayGuide set to true.
        TutorialScreen(
            onNavigateBack = { navController.popBackStack() },
            replayGuide = true
        )
    }
}
