package com.alrelio.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alrelio.app.ui.screens.risuRealm.RisuRealmBrowserScreen

@Suppress("UNUSED_PARAMETER")
internal class RisuRealmDestination(
    private val shouldRefreshCharacters: MutableState<Boolean>,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // The flag is set before popping so the destination underneath sees the refresh request
        // once it recomposes.
        // Every exit from the browser requests a character reload.
        RisuRealmBrowserScreen(
            onNavigateBack = {
                shouldRefreshCharacters.value = true
                navController.popBackStack()
            }
        )
    }
}
