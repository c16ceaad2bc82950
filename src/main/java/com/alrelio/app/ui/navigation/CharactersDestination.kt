/*
 * Connects the characters screen to navigation by turning each of its callbacks into a pop or a
 * navigate on the shared controller, with avatar values and group ids passed as route arguments. A
 * refresh flag is shared with the creator of this class: the screen gets its current value and
 * sets it back to false through onRefreshed.
 */
package com.alrelio.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alrelio.app.ui.screens.characters.CharactersScreen

class CharactersDestination(
    private val navController: NavHostController,
    private val shouldRefreshCharacters: MutableState<Boolean>
) {

    @Composable
    fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // Reading shouldRefreshCharacters.value here, during composition, makes this destination
        // recompose whenever the flag changes.
        CharactersScreen(
            onBack = { navController.popBackStack() },
            onOpenChat = { characterAvatar ->
                navController.navigate(Route.Chat(characterAvatar))
            },
            onCreateCharacter = { navController.navigate(Route.CreateCharacter) },
            onEditCharacter = { avatarUrl -> navController.navigate(Route.EditCharacter(avatarUrl)) },
            onCharacterSettings = { avatarUrl -> navController.navigate(Route.CharacterSettings(avatarUrl)) },
            onOpenGroupChat = { groupId -> navController.navigate(Route.GroupChat(groupId)) },
            shouldRefresh = shouldRefreshCharacters.value,
            onRefreshed = { shouldRefreshCharacters.value = false }
        )
    }
}
