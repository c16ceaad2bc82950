/*
 * Renders the chat's Live2D area. When a model is active, a stage fills the space above a
 * scrollable strip of model chips; otherwise a placeholder text appears and the strip is left out.
 * Reply cues reach the stage through a remembered command, which handleAvatarRequest sets at most
 * once per avatarRequestToken. The speaking flag and lip-sync level are read from uiState on every
 * recomposition. Tapping the stage or the close button writes false to showLive2DStage, and
 * tapping a chip stores its id both in selectedLive2DId and in the shared preferences under the
 * given key.
 */
package com.alrelio.app.ui.screens.chat

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.alrelio.app.ui.live2d.AvatarCommand
import com.alrelio.app.ui.screens.live2d.Live2DModel
import com.alrelio.app.ui.screens.live2d.Live2DModelLabel
import com.alrelio.app.ui.screens.live2d.Live2DStage

/**
 * Holds the chat's Live2D state and renders it when invoked from a composable. Changes to
 * uiState recompose the stage.
 */
internal class ChatScreenLive2DContent(
    private val activeLive2DModel: Live2DModel?,
    private val uiState: State<ChatUiState>,
    private val live2DContext: Context,
    private val viewModel: ChatViewModel,
    private val showLive2DStage: MutableState<Boolean>,
    private val availableLive2DModels: List<Live2DModel>,
    private val selectedLive2DId: MutableState<String?>,
    private val live2DPrefs: SharedPreferences,
    private val selectedLive2DPreferenceKey: String,
) {
    /**
     * invoke reads uiState.value during composition, so each new ChatUiState recomposes the stage
     * with the current speaking flag, lip-sync level and command.
     */
    @Composable
    operator fun invoke() {
                Column(modifier = Modifier) {
                    // weight(1f) gives this box whatever height the chip row leaves, so the row
                    // keeps its natural height at the bottom.
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        if (activeLive2DModel == null) {
                            Box(
                                modifier = Modifier.fillMaxSize(),
                                contentAlignment = Alignment.Center,
                            ) {
                                Text(
                                    text = "暂无皮套，请到小女友设置或形象馆导入",
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                )
                            }
                            // Without a model the selector row below is not shown.
                            return@Column
                        } else {
                            // Both states are remembered inside this branch, so they are discarded
                            // when the branch leaves composition. lastAvatarToken then starts
                            // again at -1, and the current token's cue is applied once more when
                            // the stage returns.
                            val avatarCommand = remember { mutableStateOf<AvatarCommand?>(null) }
                            val lastAvatarToken = remember { mutableIntStateOf(-1) }
                            // The effect restarts only when avatarRequestToken changes. For
                            // example, a token moving from 4 to 5 launches it once, while later
                            // recompositions that still carry token 5 leave the command as it is.
                            LaunchedEffect(uiState.value.avatarRequestToken) {
                                handleAvatarRequest(
                                    context = live2DContext,
                                    model = activeLive2DModel,
                                    uiState = uiState,
                                    lastToken = lastAvatarToken,
                                    avatarCommand = avatarCommand,
                                )
                            }
                            val isAvatarSpeaking = uiState.value.isTtsSpeaking
                            // Tapping the stage both reports the tap to the view model and hides
                            // the stage.
                            Live2DStage(
                                model = activeLive2DModel,
                                isSpeaking = isAvatarSpeaking,
                                modifier = Modifier.fillMaxSize(),
                                command = avatarCommand.value,
                                lipSyncLevel = uiState.value.lipSyncLevel,
                                onClick = {
                                    viewModel.handleAvatarTap()
                                    showLive2DStage.value = false
                                },
                            )
                            // Unlike a tap on the stage, this button only hides the stage and does
                            // not call the view model.
                            IconButton(
                                onClick = { showLive2DStage.value = false },
                                modifier = Modifier.align(Alignment.TopEnd),
                            ) {
                                androidx.compose.material.icons.Icons.Default.Close
                                    .let {
                                        androidx.compose.material3.Icon(
                                            it,
                                            contentDescription = "关闭形象馆",
                                        )
                                    }
                            }
                        }
                    }

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .horizontalScroll(rememberScrollState())
                            .padding(horizontal = 8.dp, vertical = 4.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // A chip is shown as selected when its id equals selectedLive2DId.
                        // Clicking it updates that state at once and saves the id with apply(),
                        // which writes to disk in the background. An empty model list leaves the
                        // row empty.
                        availableLive2DModels.forEach { model ->
                            FilterChip(
                                selected = selectedLive2DId.value == model.id,
                                onClick = {
                                    selectedLive2DId.value = model.id
                                    live2DPrefs.edit()
                                        .putString(selectedLive2DPreferenceKey, model.id)
                                        .apply()
                                },
                                label = {
                                    Live2DModelLabel(model = model)
                                },
                            )
                        }
                    }
                }
    }
}

/** Hands the avatar the cues of the newest reply, once per [ChatUiState.avatarRequestToken]. */
internal fun handleAvatarRequest(
    context: Context,
    model: Live2DModel,
    uiState: State<ChatUiState>,
    lastToken: MutableIntState,
    avatarCommand: MutableState<AvatarCommand?>,
) {
    val state = uiState.value
    // The early return makes the call act once per token. For example, with lastToken at -1, a
    // token of 0 passes, is stored and builds a command, and a second call with 0 then returns
    // here.
    if (state.avatarRequestToken == lastToken.intValue) return
    lastToken.intValue = state.avatarRequestToken
    // The cue fields come from the same snapshot as the stored token, so the command always
    // matches the request that was recorded.
    avatarCommand.value = AvatarCommand(state.emotion, state.motion, state.gaze, state.intensity)
}
