/*
 * Supplies the vault screen's content to a navigation host, with a back handler that writes the
 * caller-owned refresh flag and then pops the back stack.
 */
package com.alrelio.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alrelio.app.ui.screens.charavault.CharaVaultScreen

/**
 * Screen wrapper for CharaVaultScreen; going back requests a character list refresh.
 */
internal class CharaVaultDestination(
    private val shouldRefreshCharacters: MutableState<Boolean>,
    private val navController: NavHostController,
) {

    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        // Keyed on both fields so recompositions reuse the same lambda, and the trailing Unit
        // makes its type () -> Unit, since popBackStack returns a Boolean.
        val onBack = remember(shouldRefreshCharacters, navController) {
            {
                shouldRefreshCharacters.value = true
                navController.popBackStack()
                Unit
            }
        }
        CharaVaultScreen(onBack = onBack)
    }
}
