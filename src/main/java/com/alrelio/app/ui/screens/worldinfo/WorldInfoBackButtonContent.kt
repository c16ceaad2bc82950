/*
 * Shows a back-arrow icon button. A click clears the lorebook selection held by the view model, or
 * calls the back callback if no lorebook is selected.
 */
package com.alrelio.app.ui.screens.worldinfo

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.alrelio.app.R

internal class WorldInfoBackButtonContent(
    private val uiState: State<WorldInfoUiState>,
    private val viewModel: WorldInfoViewModel,
    private val onBack: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Keying remember on all three values keeps one lambda across recompositions, so
        // IconButton gets the same onClick until one of them changes.
        val onNavigationClick = remember(uiState, viewModel, onBack) {
            { onNavigationClick(viewModel = viewModel, onBack = onBack, uiState = uiState) }
        }
        IconButton(
            onClick = onNavigationClick,
            content = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back)) },
        )
    }

    // Leaves the opened lorebook first; only navigates away when none is selected.
    private fun onNavigationClick(
        viewModel: WorldInfoViewModel,
        onBack: () -> Unit,
        uiState: State<WorldInfoUiState>,
    ) {
        // The state is read when the click happens, not when the button is composed, so the
        // current selection decides the outcome.
        if (uiState.value.selectedLorebook != null) {
            viewModel.clearSelection()
            // Returning here stops one click from both clearing the selection and navigating back.
            return
        }

        onBack()
    }
}
