/*
 * Maps the girlfriend settings screen's back action to a stack pop and its Live2D stage action to
 * a navigation to that route.
 */
package com.alrelio.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alrelio.app.ui.screens.girlfriend.GirlfriendSettingsScreen

class GirlfriendSettingsDestination(
    private val navController: NavHostController
) {

    /**
     * Like the other destinations, it needs an AnimatedContentScope receiver and ignores
     * backStackEntry.
     */
    @Composable
    fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        GirlfriendSettingsScreen(
            onBack = { navController.popBackStack() },
            onLive2DStage = { navController.navigate(Route.Live2DStage) }
        )
    }
}
