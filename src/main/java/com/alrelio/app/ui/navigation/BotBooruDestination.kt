/*
 * Shows the BotBooru browser screen for a back-stack entry, and on back marks the characters for
 * refresh before leaving.
 */
package com.alrelio.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.alrelio.app.ui.screens.botBooru.BotBooruBrowserScreen

internal class BotBooruDestination(
    private val shouldRefreshCharacters: MutableState<Boolean>,
    private val navController: NavHostController,
) {
    /**
     * Takes the content scope and entry that a navigation destination's content receives, but uses
     * neither, hence the suppression.
     */
    @Composable
    @Suppress("UnusedParameter")
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // The flag is set to true before popBackStack, so it is already true once the previous
        // entry is shown again.
        BotBooruBrowserScreen(
            onBack = {
                shouldRefreshCharacters.value = true
                navController.popBackStack()
            },
        )
    }
}
