/*
 * Builds the rows of a voice dropdown menu: a loading row while the list is empty, a system
 * default row, then one row per voice. Each row closes the menu through the shared expanded flag,
 * and the selection rows first pass a value to the callback.
 */
package com.alrelio.app.ui.screens.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.alrelio.app.ui.audio.TtsVoice

internal class VoiceSelectorMenuContent(
    private val voices: List<TtsVoice>,
    private val onVoiceSelected: (String) -> Unit,
    private val expanded: MutableState<Boolean>
) {
    @Composable
    fun ColumnScope.VoiceMenuItems() {
        // An empty list adds a row that only closes the menu, and the system default row below
        // still appears.
        if (voices.isEmpty()) {
            val loadingItemDismiss = remember {
                { expanded.value = false }
            }
            DropdownMenuItem(
                text = { Text("Loading voices…") },
                onClick = loadingItemDismiss
            )
        }
        val selectSystemDefault = remember(onVoiceSelected) {
            {
                onVoiceSelected("")
                expanded.value = false
            }
        }
        DropdownMenuItem(
            text = { Text("System default") },
            onClick = selectSystemDefault
        )
        for (voice in voices) {
            // Keyed on both the callback and the voice, so a changed callback or voice rebuilds
            // the lambda rather than reusing a stale one.
            val selectVoice = remember(onVoiceSelected, voice) {
                {
                    onVoiceSelected(voice.id)
                    expanded.value = false
                }
            }
            DropdownMenuItem(
                text = { VoiceItemLabel(voice) },
                onClick = selectVoice
            )
        }
    }
}
