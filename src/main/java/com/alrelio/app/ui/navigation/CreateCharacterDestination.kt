/*
 * Supplies the character creation screen's content to a navigation host with two exits: back only
 * pops the back stack, while a save also sets the caller-owned refresh flag first.
 */
package com.alrelio.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alrelio.app.ui.screens.createcharacter.CreateCharacterScreen

/**
 * Screen wrapper for creating a new character; saving requests a character list refresh.
 */
internal class CreateCharacterDestination(
    private val navController: NavHostController,
    private val shouldRefreshCharacters: MutableState<Boolean>,
) {

    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        // Remembered per navController so recomposition keeps the same callback, and the trailing
        // Unit discards the Boolean that popBackStack returns.
        val onBack = remember(navController) { { navController.popBackStack(); Unit } }
        val onSaved = remember(shouldRefreshCharacters, navController) {
            {
                // Raised before popping, so the flag is already true when the previous entry is
                // shown again.
                shouldRefreshCharacters.value = true
                navController.popBackStack()
                Unit
            }
        }
        CreateCharacterScreen(
            onBack = onBack,
            onSaved = onSaved,
        )
    }
}
