/*
 * Maps the girlfriend screen's callbacks onto the navigation controller: back pops the stack, and
 * the settings and debug log actions push their own routes.
 */
package com.alrelio.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alrelio.app.ui.screens.girlfriend.GirlfriendScreen

class GirlfriendDestination(
    private val navController: NavHostController
) {

    /**
     * Can only be called inside an AnimatedContentScope, and backStackEntry is never read.
     */
    @Composable
    fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        GirlfriendScreen(
            onBack = { navController.popBackStack() },
            onGirlfriendSettings = { navController.navigate(Route.GirlfriendSettings) },
            onDebugLog = { navController.navigate(Route.DebugLog) }
        )
    }
}
