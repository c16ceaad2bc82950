package com.alrelio.app.ui.screens.theme

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

@Composable
internal fun LazyItemScope.UserBubbleColorItem(
    viewModel: ThemeBuilderViewModel,
    state: State<ThemeBuilderUiState>
) {
    // Reading state.value here recomposes this row whenever the theme state changes.
    ColorPickerRow("气泡颜色", state.value.colors.userBubble, remember(viewModel) { UserBubbleColorUpdate(viewModel) })
}
