/*
 * Shows the recent chats list, which either pops back or pushes a chat screen for the tapped
 * character.
 */
package com.alrelio.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.alrelio.app.ui.screens.recentchats.RecentChatsScreen

internal class RecentChatsDestination(
    private val navController: NavHostController,
) {
    @Composable
    @Suppress("UnusedParameter")
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Each tap pushes Route.Chat on top of this entry, so going back from the chat returns to
        // this list.
        RecentChatsScreen(
            onBack = { navController.popBackStack() },
            onChatClick = { characterAvatar ->
                navController.navigate(
                    Route.Chat(characterAvatar),
                )
            },
        )
    }
}
