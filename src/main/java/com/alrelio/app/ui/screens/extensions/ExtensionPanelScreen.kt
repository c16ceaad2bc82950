/*
 * Shows the panel that one JS extension published, found by its id in the panel map that the view
 * model takes from the extension host. Until HTML is set for that id, a hint text stands in its
 * place. Once HTML is set, a WebView renders it with JavaScript on and the view model's bridge
 * attached.
 */
package com.alrelio.app.ui.screens.extensions

import android.annotation.SuppressLint
import android.webkit.WebView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import com.alrelio.app.R
import com.alrelio.app.ui.components.ScreenScaffold

/** One JS extension's panel: the HTML its script set with `ext.setPanel`, in a WebView with the bridge. */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun ExtensionPanelScreen(
    extensionId: String,
    onBack: () -> Unit,
    viewModel: ExtensionPanelViewModel = hiltViewModel(),
) {
    val panels by viewModel.panels.collectAsState()
    // This is null until the extension's script sets a panel. Because the map is collected, a
    // later set replaces the hint with the page.
    val html = panels[extensionId]
    ScreenScaffold(title = stringResource(R.string.extension_panel), onBack = onBack) {
        Text(extensionId, Modifier.padding(16.dp))
        if (html == null) {
            Text(stringResource(R.string.some_extensions_have_configurable_settings_ta), Modifier.padding(16.dp))
        } else {
            // The update block runs again whenever html changes, which reloads the whole page from
            // the new string with a fixed base URL, so any state inside the page is lost.
            AndroidView(
                factory = { context ->
                    WebView(context).apply {
                        settings.javaScriptEnabled = true
                        // The bridge is attached in the factory, so it is bound once for each
                        // WebView and before the first page loads.
                        addJavascriptInterface(viewModel.bridge, "AlreLioBridge")
                    }
                },
                update = { it.loadDataWithBaseURL("https://extensions.alrelio.local/", html, "text/html", "utf-8", null) },
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}
