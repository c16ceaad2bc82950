/*
 * Shows the debug log as a scrolling list with copy and clear actions above it. The screen
 * collects DebugLogger.lines as Compose state, so each new value recomposes both the list and the
 * text that the copy button would send. Both actions work on the shared logger rather than on
 * anything held by this screen.
 */
package com.alrelio.app.ui.screens.debug

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import com.alrelio.app.R
import com.alrelio.app.ui.components.ScreenScaffold
import com.alrelio.app.util.DebugLogger

/** The lines [DebugLogger] keeps, oldest first; copies them all to the clipboard or clears them. */
@Composable
fun DebugLogScreen(
    onNavigateBack: () -> Unit,
) {
    val lines by DebugLogger.lines.collectAsState()
    val clipboard = LocalClipboardManager.current
    ScreenScaffold(title = stringResource(R.string.debug_log), onBack = onNavigateBack) {
        Row {
            // Joins the collected lines with single newlines and no trailing one, so a pasted log
            // keeps one entry per line.
            TextButton(onClick = { clipboard.setText(AnnotatedString(lines.joinToString("\n"))) }) {
                Text(stringResource(R.string.copy_log))
            }
            TextButton(onClick = DebugLogger::clear) { Text(stringResource(R.string.clear_log)) }
        }
        LazyColumn {
            // No key is given, so rows are tracked by position.
            items(lines) { Text(it) }
        }
    }
}
