package com.alrelio.app.ui.screens.characters

import androidx.compose.foundation.clickable
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.alrelio.app.R
import com.alrelio.app.ui.components.ScreenScaffold
import com.alrelio.app.ui.screens.groups.GroupsViewModel

@Composable
fun CharactersScreen(
    onBack: () -> Unit,
    onOpenChat: (String) -> Unit,
    onCreateCharacter: () -> Unit,
    onEditCharacter: (String) -> Unit,
    onCharacterSettings: (String) -> Unit,
    onOpenGroupChat: (String) -> Unit,
    shouldRefresh: Boolean,
    onRefreshed: () -> Unit,
    viewModel: CharactersViewModel = hiltViewModel(),
    groupsViewModel: GroupsViewModel = hiltViewModel(),
) {
    LaunchedEffect(shouldRefresh) {
        if (shouldRefresh) onRefreshed()
    }
    ScreenScaffold(title = stringResource(R.string.characters), onBack = onBack) {
        ListItem(
            headlineContent = { Text(stringResource(R.string.create)) },
            modifier = Modifier.clickable(onClick = onCreateCharacter),
        )
    }
}
