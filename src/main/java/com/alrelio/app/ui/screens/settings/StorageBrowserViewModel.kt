package com.alrelio.app.ui.screens.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrelio.app.data.repository.LocalRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** [files] are the stored character, chat and lorebook files; [scanning] while they are listed again. */
data class StorageBrowserUiState(
    val files: List<File> = emptyList(),
    val scanning: Boolean = true,
)

/** The files behind the characters, chats and lorebooks: listed with their sizes, deleted one at a time, rescanned. */
@HiltViewModel
class StorageBrowserViewModel @Inject constructor(
    private val localRepository: LocalRepository,
) : ViewModel() {
    internal val _uiState = MutableStateFlow(StorageBrowserUiState())
    val uiState: StateFlow<StorageBrowserUiState> = _uiState.asStateFlow()

    init {
        rescan()
    }

    /** Rebuilds the character and chat indexes from the files, then lists the files. */
    fun rescan() = relist { localRepository.rescan() }

    fun delete(file: File) = relist { localRepository.deleteStoredFile(file) }

    /** Runs [work], then lists the files again. */
    private fun relist(work: suspend () -> Unit) = viewModelScope.launch {
        _uiState.update { it.copy(scanning = true) }
        work()
        val files = localRepository.storedFiles()
        _uiState.update { it.copy(files = files, scanning = false) }
    }
}
