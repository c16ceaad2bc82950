package com.alrelio.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alrelio.app.ui.screens.theme.ThemeScreen

@Suppress("UNUSED_PARAMETER")
internal class ThemeDestination(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Popping here leaves the theme screen for whatever opened it.
        // ThemeBuilder is pushed above this screen, so popping the builder lands back on the theme
        // screen.
        ThemeScreen(
            onBackClick = { navController.popBackStack() },
            onNavigateToBuilder = { navController.navigate(Route.ThemeBuilder) }
        )
    }
}
