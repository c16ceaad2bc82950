/*
 * Keeps the groups tab's state and changes the stored groups. Each change is written through
 * GroupStorage and then followed by reload. reload reads the groups and the character list again
 * and puts both into a single state update. Until something calls reload, both lists are empty.
 */
package com.alrelio.app.ui.screens.groups

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrelio.app.data.local.CharacterStorage
import com.alrelio.app.data.local.GroupStorage
import com.alrelio.app.data.local.db.CharacterEntity
import com.alrelio.app.domain.model.Group
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

data class GroupsUiState(
    val groups: List<Group> = emptyList(),
    /** The characters a new group's members are chosen from. */
    val characters: List<CharacterEntity> = emptyList(),
)

/** The groups list of the Characters screen: list, create and delete groups. */
@HiltViewModel
class GroupsViewModel @Inject constructor(
    private val groupStorage: GroupStorage,
    private val characterStorage: CharacterStorage,
) : ViewModel() {
    private val _uiState = MutableStateFlow(GroupsUiState())
    val uiState: StateFlow<GroupsUiState> = _uiState.asStateFlow()

    /**
     * Nothing here calls reload on creation, so the screen must call it to fill the lists.
     */
    fun reload() {
        viewModelScope.launch { _uiState.update { it.copy(groups = groupStorage.loadGroups(), characters = characterStorage.search()) } }
    }

    /** Creates a group of [members] (at least two characters) named [name]. */
    fun createGroup(name: String, members: List<String>) {
        // Uses the same rule as the dialog's save button. A call that breaks it does nothing.
        if (name.isBlank() || members.size < 2) return
        viewModelScope.launch {
            // Each group gets a new random UUID as its id. The name is stored trimmed.
            groupStorage.saveGroup(Group(UUID.randomUUID().toString(), name.trim(), members))
            reload()
        }
    }

    fun deleteGroup(groupId: String) {
        viewModelScope.launch {
            groupStorage.deleteGroup(groupId)
            reload()
        }
    }
}
