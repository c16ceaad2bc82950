/*
 * Renders the chat screen's top app bar actions: a conditional stop-automation button, a Live2D
 * stage toggle, a search toggle, and an overflow button with an anchored dropdown of chat and
 * character actions. The caller owns all state and passes it in as State or MutableState holders.
 * The buttons only flip those holders, call ChatViewModel methods, start the supplied
 * activity-result launchers or invoke navigation callbacks. Every menu item sets showSettingsMenu
 * to false before doing its work, so the menu closes even when the action navigates away.
 */
package com.alrelio.app.ui.screens.chat

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Face
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.alrelio.app.R

internal class TopAppBarActions(
    private val isGirlfriendSurface: Boolean,
    private val viewModel: ChatViewModel,
    private val showLive2DStage: MutableState<Boolean>,
    private val uiState: State<ChatUiState>,
    private val showSettingsMenu: MutableState<Boolean>,
    private val exportChatLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val onNavigateToCharacterSettings: (String) -> Unit,
    private val characterAvatar: String,
    private val onNavigateToEditCharacter: (String) -> Unit,
    private val backgroundPickerLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val forceHideThinking: Boolean,
    private val onNavigateToDebugLog: () -> Unit,
    private val showDeleteCharacterDialog: MutableState<Boolean>,
) {
    /**
     * Being an operator invoke, an instance is called like a composable function. Reading
     * uiState.value here makes the stop button recompose whenever automationActive changes.
     */
    @Composable
    operator fun invoke(topAppBar: RowScope) {
        // --- 停止自動化按鈕：自動化運行中時顯示 ---
        if (isGirlfriendSurface && uiState.value.automationActive) {
            // The button appears only when both flags hold: on a non-girlfriend surface it never
            // shows, even while automation runs.
            IconButton(onClick = viewModel::stopAutomation) {
                Icon(Icons.Default.Stop, contentDescription = stringResource(R.string.stop))
            }
        }
        // Flips the caller-owned flag, for example false to true on the first tap, so the caller
        // decides where the stage is drawn.
        IconButton(onClick = { showLive2DStage.value = !showLive2DStage.value }) {
            Icon(Icons.Default.Face, contentDescription = stringResource(R.string.live2d_stage))
        }
        IconButton(onClick = { viewModel.toggleSearch() }) {
            Icon(Icons.Default.Search, contentDescription = stringResource(R.string.search_messages))
        }
        // 設定選單：按鈕與下拉選單放在同一個 Box 內，使選單錨定於按鈕
        Box {
            // The button only sets the flag to true; the DropdownMenu below reads the same holder
            // to decide whether it is expanded.
            IconButton(onClick = { showSettingsMenu.value = true }) {
                Icon(Icons.Default.MoreVert, contentDescription = stringResource(R.string.settings))
            }
            // Dismissing by tapping outside or pressing back resets the shared flag, so the next
            // tap on the button opens the menu again.
            DropdownMenu(
                expanded = showSettingsMenu.value,
                onDismissRequest = { showSettingsMenu.value = false }
            ) {
                // The string chat_export.txt is the launcher input. The chosen Uri goes to
                // whatever result callback the launcher was registered with.
                DropdownMenuItem(
                    text = { Text(stringResource(R.string.export_chat)) },
                    onClick = {
                        showSettingsMenu.value = false
                        exportChatLauncher.launch("chat_export.txt")
                    },
                    enabled = true
                )
                // Character settings and character editing both receive characterAvatar as their
                // argument.
                DropdownMenuItem(
                    text = { Text(stringResource(R.string.character_settings)) },
                    onClick = {
                        showSettingsMenu.value = false
                        onNavigateToCharacterSettings(characterAvatar)
                    }
                )
                DropdownMenuItem(
                    text = { Text(stringResource(R.string.edit_character)) },
                    onClick = {
                        showSettingsMenu.value = false
                        onNavigateToEditCharacter(characterAvatar)
                    }
                )
                DropdownMenuItem(
                    text = { Text(stringResource(R.string.chat_background)) },
                    onClick = {
                        showSettingsMenu.value = false
                        backgroundPickerLauncher.launch("image/*")
                    }
                )
                // The new value is the negation of forceHideThinking as it was passed in. If that
                // was true, false is sent and reasoning becomes visible.
                DropdownMenuItem(
                    text = { Text(stringResource(R.string.show_reasoning_tokens)) },
                    onClick = {
                        showSettingsMenu.value = false
                        viewModel.setHideThinking(!forceHideThinking)
                    }
                )
                // The menu is closed before the navigation callback runs.
                DropdownMenuItem(
                    text = { Text(stringResource(R.string.debug_log)) },
                    onClick = {
                        showSettingsMenu.value = false
                        onNavigateToDebugLog()
                    }
                )
                // 刪除角色卡：開啟確認對話框
                DropdownMenuItem(
                    text = { Text(stringResource(R.string.delete_character)) },
                    onClick = {
                        showSettingsMenu.value = false
                        showDeleteCharacterDialog.value = true
                    },
                    colors = MenuDefaults.itemColors(
                        textColor = MaterialTheme.colorScheme.onErrorContainer
                    )
                )
            }
        }
    }
}
