/*
 * Decodes a story id from the back-stack entry's typed route and opens the story chat screen for
 * it, popping the stack on back.
 */
package com.alrelio.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute

import com.alrelio.app.ui.screens.stories.StoryChatScreen

internal class StoryChatDestination(
    private val navController: NavHostController,
) {
    @Composable
    @Suppress("UnusedParameter")
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Decoding assumes this entry's route is Route.StoryChat.
        val route = backStackEntry.toRoute<Route.StoryChat>()
        // Only storyId comes from the route; the second argument is always passed as null.
        StoryChatScreen(
            storyId = route.storyId,
            null,
            onBack = { navController.popBackStack() },
        )
    }
}
