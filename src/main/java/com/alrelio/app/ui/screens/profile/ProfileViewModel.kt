package com.alrelio.app.ui.screens.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrelio.app.data.local.charaVaultSession
import com.alrelio.app.data.repository.LocalRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** [email] of the account the app is signed in with; null when signed out, [loading] until the settings are read. */
data class ProfileUiState(val email: String? = null, val loading: Boolean = true)

/** The signed-in CharaVault account as the settings hold it, and logging out of it. */
@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val localRepository: LocalRepository,
) : ViewModel() {
    val uiState: StateFlow<ProfileUiState> = localRepository.settingsDataStore.charaVaultSession
        .map { ProfileUiState(email = it?.email, loading = false) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, ProfileUiState())

    /** Clears the session, then calls [onDone]. */
    fun logout(onDone: () -> Unit) = viewModelScope.launch {
        localRepository.settingsDataStore.clearCharaVaultSession()
        onDone()
    }
}
