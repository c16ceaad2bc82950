/*
 * Draws a Compose panel for picking a Live2D model, previewing its mouth movement, forcing a
 * reload and starting a zip import. It keeps no state of its own: every value arrives as hoisted
 * state from the caller, and the panel only reads those holders or writes to them. Whatever
 * observes selectedId, previewSpeaking and reloadToken does the real work. The import button only
 * opens the system document picker, and importing and importMessage are only read here, so setting
 * them falls to the code that owns them.
 */
package com.alrelio.app.ui.screens.live2d

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Upload
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Skin picker, preview controls and model import for the Live2D stage. */
@Composable
internal fun Live2DSkinPanel(
    importLauncher: ManagedActivityResultLauncher<Array<String>, Uri?>,
    models: MutableState<List<Live2DModel>>,
    selectedModel: Live2DModel?,
    selectedId: MutableState<String>,
    prefs: android.content.SharedPreferences,
    previewSpeaking: MutableState<Boolean>,
    reloadToken: MutableIntState,
    importing: MutableState<Boolean>,
    importMessage: MutableState<String?>
) {
    // The 8dp spacedBy gaps apply between every child, so the optional message Text adds a gap
    // only when it is present.
    Column(
        modifier = Modifier.fillMaxWidth().padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text("选择皮套", style = MaterialTheme.typography.titleSmall)
        // The horizontal scroll lets any number of model chips fit on one line instead of
        // wrapping.
        Row(
            modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // A chip shows as selected only when its id matches selectedModel, not selectedId, so
            // a stored id with no matching model leaves every chip unselected. A tap writes the id
            // to state and saves it under SELECTED_LIVE2D_MODEL_KEY with apply(), which writes in the
            // background.
            models.value.forEach { m ->
                FilterChip(
                    selected = m.id == selectedModel?.id,
                    onClick = {
                        selectedId.value = m.id
                        prefs.edit().putString(SELECTED_LIVE2D_MODEL_KEY, m.id).apply()
                    },
                    label = { Live2DModelLabel(m) }
                )
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each tap flips previewSpeaking, and the label and icon follow it on the next
            // recomposition. The panel starts or stops no audio itself.
            AssistChip(
                onClick = { previewSpeaking.value = !previewSpeaking.value },
                label = { Text(if (previewSpeaking.value) "停止说话" else "预览口型") },
                leadingIcon = {
                    Icon(
                        if (previewSpeaking.value) Icons.Default.Close else Icons.Default.Mic,
                        contentDescription = null
                    )
                }
            )
            // The counter's value carries no meaning of its own. Each tap bumps it, for example
            // from 3 to 4, so anything keyed on it sees a change even when the selected model is
            // the same.
            AssistChip(
                onClick = { reloadToken.intValue++ },
                label = { Text("刷新") },
                leadingIcon = { Icon(Icons.Default.Refresh, null) }
            )
        }
        // The button is disabled while importing is true, so a second picker cannot open during an
        // import. The two MIME types let the picker offer files typed either as zip or as generic
        // binary.
        Button(
            onClick = { importLauncher.launch(arrayOf("application/zip", "application/octet-stream")) },
            enabled = !importing.value,
            content = {
                if (importing.value) {
                    // The small spinner and spacer keep the busy state about the same width as the
                    // idle icon layout.
                    CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
                    Spacer(Modifier.width(8.dp))
                    Text("导入中...")
                } else {
                    Icon(Icons.Default.Upload, null)
                    Spacer(Modifier.width(8.dp))
                    Text("导入模型 zip")
                }
            }
        )
        // The message row exists only while importMessage is non-null, and nothing in this panel
        // clears it.
        importMessage.value?.let {
            Text(it, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.bodySmall)
        }
        // The hint text is fixed and depends on no state.
        Text(
            "可拖动视线、轻点身体触发动作；聊天页播放语音时嘴型会自动同步。导入前请确认你有权使用该模型。",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
