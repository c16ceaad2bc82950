/*
 * Exposes the repository's profile list as it is. It turns the repository's active profile id into
 * a StateFlow started eagerly with null, so observers see null until the repository emits.
 * saveCurrent, activate and delete each launch their repository call in viewModelScope and return
 * at once, while rename calls the repository directly.
 */
package com.alrelio.app.ui.screens.connectionprofiles

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrelio.app.data.repository.LocalRepository
import com.alrelio.app.domain.model.ConnectionProfile
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** Saved API configurations: snapshot, activate, rename, delete. */
@HiltViewModel
class ConnectionProfilesViewModel @Inject constructor(
    private val localRepository: LocalRepository,
) : ViewModel() {
    val profiles: StateFlow<List<ConnectionProfile>> = localRepository.connectionProfiles
    val activeProfileId: StateFlow<String?> =
        localRepository.activeProfileId.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    fun saveCurrent(name: String) {
        // Blank names are dropped, and other names are trimmed, so "  Work " is saved as "Work".
        if (name.isBlank()) return
        viewModelScope.launch { localRepository.saveConnectionProfile(name.trim()) }
    }

    fun activate(id: String) {
        viewModelScope.launch { localRepository.activateConnectionProfile(id) }
    }

    fun rename(id: String, name: String) {
        // The same rule as saveCurrent applies: blank names are ignored and other names are
        // trimmed.
        if (name.isNotBlank()) localRepository.renameConnectionProfile(id, name.trim())
    }

    fun delete(id: String) {
        viewModelScope.launch { localRepository.deleteConnectionProfile(id) }
    }
}
