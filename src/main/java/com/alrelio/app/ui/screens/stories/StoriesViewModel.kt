/*
 * Keeps the stored story list and the errors of the last import. Import and delete each end by
 * reloading the list from StoryStorage, so the screen reflects storage, not local edits. Reading
 * the picked file happens on the IO dispatcher.
 */
package com.alrelio.app.ui.screens.stories

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrelio.app.data.local.StoryStorage
import com.alrelio.app.domain.model.StoryCardRef
import com.alrelio.app.domain.model.StoryValidationError
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The imported stories, and the problems of the last import that failed ([errors]). */
data class StoriesUiState(
    val stories: List<StoryCardRef> = emptyList(),
    val errors: List<StoryValidationError> = emptyList(),
)

@HiltViewModel
class StoriesViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val storyStorage: StoryStorage,
) : ViewModel() {
    private val _uiState = MutableStateFlow(StoriesUiState())
    val uiState: StateFlow<StoriesUiState> = _uiState.asStateFlow()

    init {
        // The first load happens when the view model is created.
        viewModelScope.launch { reload() }
    }

    /**
     * Replaces only the list. Any errors shown are left as they are.
     */
    private suspend fun reload() {
        val stories = storyStorage.list()
        _uiState.update { it.copy(stories = stories) }
    }

    /** Imports the story card the document picker handed in ([uri], a PNG or JSON file); a card with problems is not imported. */
    fun importStory(uri: Uri) = viewModelScope.launch {
        // Holds the list the storage returns, or one synthetic error for an I/O failure.
        val errors = try {
            val bytes = withContext(Dispatchers.IO) { context.contentResolver.openInputStream(uri)?.use { it.readBytes() } }
                ?: throw IOException("Cannot open $uri")
            storyStorage.import(bytes)
        } catch (e: IOException) {
            // An I/O failure is reported as a single error at path "$" with the exception's
            // message.
            listOf(StoryValidationError("$", e.message.orEmpty()))
        }
        // Replaces any earlier errors with this import's list.
        _uiState.update { it.copy(errors = errors) }
        // Reloads even after a failure.
        reload()
    }

    fun deleteStory(id: String) = viewModelScope.launch {
        storyStorage.delete(id)
        reload()
    }

    fun dismissErrors() = _uiState.update { it.copy(errors = emptyList()) }
}
