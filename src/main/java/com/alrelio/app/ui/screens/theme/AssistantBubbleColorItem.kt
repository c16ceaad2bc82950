package com.alrelio.app.ui.screens.theme

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

@Composable
internal fun LazyItemScope.AssistantBubbleColorItem(
    viewModel: ThemeBuilderViewModel,
    state: State<ThemeBuilderUiState>
) {
    // Reading state.value subscribes this row to state changes, while the remembered
    // callback stays the same.
    ColorPickerRow("气泡颜色", state.value.colors.assistantBubble, remember(viewModel) { AssistantBubbleColorUpdate(viewModel) })
}
