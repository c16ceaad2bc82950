package com.alrelio.app.ui.screens.recentchats

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrelio.app.data.repository.LocalRepository
import com.alrelio.app.domain.model.ChatInfo
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** The chats across characters, the latest message first. */
@HiltViewModel
class RecentChatsViewModel @Inject constructor(
    private val localRepository: LocalRepository,
) : ViewModel() {
    private val _chats = MutableStateFlow<List<ChatInfo>>(emptyList())
    val chats: StateFlow<List<ChatInfo>> = _chats.asStateFlow()

    /** Reads the list again; the screen does so each time it shows, e.g. back from a chat. */
    fun load() {
        viewModelScope.launch { _chats.value = localRepository.recentChats() }
    }
}
