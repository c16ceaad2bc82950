/*
 * Fills a group-chat overflow menu with action items and two single-choice sections. Each action
 * item sets the shared showMenu flag to false and then calls a GroupChatViewModel method; the
 * style and strategy items make the view model call first and then close the menu. The current
 * group's chatStyle and activationStrategy, read from uiState, decide which option is drawn bold
 * in the primary color. Reading uiState.value during composition makes the menu recompose when
 * that state changes.
 */
package com.alrelio.app.ui.screens.groups

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.outlined.AutoStories
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.History
import androidx.compose.material.icons.outlined.Image
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.alrelio.app.R

/**
 * Declared on ColumnScope so it can sit directly inside a dropdown menu's column content; it adds
 * no container of its own.
 */
@Composable
fun ColumnScope.GroupChatDropdownMenuContent(
    viewModel: GroupChatViewModel,
    showMenu: MutableState<Boolean>,
    uiState: State<GroupChatUiState>
) {
    DropdownMenuItem(
        text = { Text(stringResource(R.string.edit_group)) },
        onClick = { showMenu.value = false; viewModel.showEditGroup() },
        leadingIcon = { Icon(Icons.Outlined.Edit, null) }
    )
    // Disabled while an image is being generated or while isGenerating is true, so this item
    // cannot start another generation during either. During image generation the icon becomes a
    // small spinner.
    DropdownMenuItem(
        text = { Text(stringResource(R.string.generate_scene_image)) },
        onClick = { showMenu.value = false; viewModel.generateGroupSceneImage() },
        leadingIcon = {
            if (uiState.value.isGeneratingImage) {
                CircularProgressIndicator(modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
            } else {
                Icon(Icons.Outlined.Image, null)
            }
        },
        enabled = !uiState.value.isGeneratingImage && !uiState.value.isGenerating
    )
    DropdownMenuItem(
        text = { Text(stringResource(R.string.group_prompt)) },
        onClick = { showMenu.value = false; viewModel.showPromptEditor() },
        leadingIcon = { Icon(Icons.Outlined.Description, null) }
    )
    DropdownMenuItem(
        text = { Text(stringResource(R.string.world_book)) },
        onClick = { showMenu.value = false; viewModel.showWorldBookEditor() },
        leadingIcon = { Icon(Icons.Outlined.AutoStories, null) }
    )
    DropdownMenuItem(
        text = { Text(stringResource(R.string.chat_history)) },
        onClick = { showMenu.value = false; viewModel.showChatSelector() },
        leadingIcon = { Icon(Icons.Outlined.History, null) }
    )
    DropdownMenuItem(
        text = { Text(stringResource(R.string.new_chat)) },
        onClick = { showMenu.value = false; viewModel.createNewChat() },
        leadingIcon = { Icon(Icons.Default.Add, null) }
    )
    HorizontalDivider()
    Text(
        stringResource(R.string.chat_style),
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.labelSmall
    )
    // When no group is loaded, this falls back to 0, so the first style option is drawn as
    // selected.
    val chatStyle = uiState.value.group?.chatStyle ?: 0
    // Each pair maps a stored value to its label. The value, not the row's position, is what gets
    // passed to setChatStyle.
    listOf(
        0 to "仅对话",
        1 to "角色扮演（动作与对话）"
    ).forEach { (style, label) ->
        DropdownMenuItem(
            text = {
                Text(
                    label,
                    fontWeight = if (chatStyle == style) FontWeight.Bold else FontWeight.Normal,
                    color = if (chatStyle == style) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface
                )
            },
            onClick = { viewModel.setChatStyle(style); showMenu.value = false }
        )
    }
    // The divider and caption above the second section keep the two selection groups visually
    // apart.
    HorizontalDivider()
    Text(
        stringResource(R.string.activation_strategy),
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.labelSmall
    )
    // Uses the same fallback to 0 as chatStyle when the group is null.
    val activationStrategy = uiState.value.group?.activationStrategy ?: 0
    // Rows are listed as 0, 1, 3, 2, so the row order does not match the stored numbers. For
    // example, tapping the third row calls setActivationStrategy(3), and the last row sends 2. Any
    // reordering must keep each number paired with its label.
    listOf(
        0 to "自然响应",
        1 to "依次响应（全部）",
        3 to "随机抽取",
        2 to "手动选择"
    ).forEach { (strategy, label) ->
        DropdownMenuItem(
            text = {
                Text(
                    label,
                    fontWeight = if (activationStrategy == strategy) FontWeight.Bold else FontWeight.Normal,
                    color = if (activationStrategy == strategy) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface
                )
            },
            onClick = { viewModel.setActivationStrategy(strategy); showMenu.value = false }
        )
    }
}
