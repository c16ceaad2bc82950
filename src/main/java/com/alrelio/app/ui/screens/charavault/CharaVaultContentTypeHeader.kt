/*
 * Renders the tappable header that shows which CharaVault content type is being browsed, with a
 * count subtitle when one is available. Tapping the header sets the caller-owned
 * showContentTypeMenu flag to true, and the DropdownMenu reads that same flag to decide whether it
 * is expanded. Dismissing the menu clears the flag, and the menu's items are drawn by
 * CharaVaultScreenMenuContent, which is handed the same view model, UI state and flag.
 */
package com.alrelio.app.ui.screens.charavault

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.alrelio.app.R

@Composable
internal fun CharaVaultContentTypeHeader(
    showContentTypeMenu: MutableState<Boolean>,
    uiState: State<CharaVaultUiState>,
    viewModel: CharaVaultViewModel
) {
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The whole row, both the labels and the arrow, is the tap target. Tapping only ever sets
        // the flag to true; it never toggles the menu closed.
        Row(
            modifier = Modifier.clickable { showContentTypeMenu.value = true },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.browse_charavault),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
                Text(text = uiState.value.contentType.displayName)
                // This when is an expression with no else branch, so each new
                // CharaVaultContentType needs its own branch here. For example, MY_UPLOADS with a
                // totalCount of 0 gives null, while a totalCount of 3 gives the upload-count text.
                val subtitle = when (uiState.value.contentType) {
                    CharaVaultContentType.CHARACTERS ->
                        uiState.value.stats?.let { "${it.totalCards} 张角色卡" }

                    CharaVaultContentType.LOREBOOKS ->
                        uiState.value.lorebookStats?.let { "${it.totalLorebooks} 本世界书" }

                    CharaVaultContentType.MY_UPLOADS ->
                        if (uiState.value.totalCount > 0) "已上传 ${uiState.value.totalCount} 项" else null
                }
                // A null subtitle leaves out the third line entirely rather than drawing empty
                // text. This is what happens while stats or lorebookStats is null.
                if (subtitle != null) {
                    Text(
                        text = subtitle,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
            Icon(
                imageVector = Icons.Default.ArrowDropDown,
                contentDescription = stringResource(R.string.switch_content_type),
                modifier = Modifier.padding(start = 4.dp)
            )
        }

        // The menu sits in the same Box as the row, so it is anchored at the Box's top-start
        // corner.
        DropdownMenu(
            expanded = showContentTypeMenu.value,
            onDismissRequest = { showContentTypeMenu.value = false }
        ) {
            CharaVaultScreenMenuContent(viewModel, uiState, showContentTypeMenu)
        }
    }
}
