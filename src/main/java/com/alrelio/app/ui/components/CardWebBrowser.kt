package com.alrelio.app.ui.components

import android.annotation.SuppressLint
import android.util.Base64
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrelio.app.R
import com.alrelio.app.data.repository.LocalRepository
import java.net.URL
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** A community site's browser: the address shown and the state of a card download. */
data class CardBrowserUiState(
    val url: String,
    val importing: Boolean = false,
    val messageRes: Int? = null,
    val error: String? = null,
)

/**
 * The view model of a community site's browser (RisuRealm, BotBooru): it starts at [homeUrl] and
 * saves a card the page offers for download as an imported character.
 */
abstract class CardBrowserViewModel(
    private val localRepository: LocalRepository,
    homeUrl: String,
) : ViewModel() {
    internal val _uiState = MutableStateFlow(CardBrowserUiState(homeUrl))
    val uiState: StateFlow<CardBrowserUiState> = _uiState.asStateFlow()

    fun openUrl(url: String) = _uiState.update { it.copy(url = url.trim()) }

    /**
     * A download the page started. A PNG or JSON file (an http(s) URL, fetched with the site's
     * cookies, or a data: URL) is taken for a card and imported; other downloads are ignored.
     */
    fun onDownload(url: String, mimeType: String?) {
        val path = url.substringBefore('?').lowercase()
        val isCard = listOf("png", "json").any { mimeType.orEmpty().contains(it) || path.endsWith(".$it") }
        if (!isCard) return
        _uiState.update { it.copy(importing = true, messageRes = R.string.character_card_detected, error = null) }
        viewModelScope.launch {
            try {
                localRepository.importCharacter(withContext(Dispatchers.IO) { fetch(url) })
                _uiState.update { it.copy(messageRes = R.string.added_to_characters) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _uiState.update { it.copy(messageRes = R.string.import_failed, error = e.message ?: e.javaClass.simpleName) }
            }
            _uiState.update { it.copy(importing = false) }
        }
    }

    private fun fetch(url: String): ByteArray {
        if (url.startsWith("data:")) return Base64.decode(url.substringAfter(','), Base64.DEFAULT)
        val connection = URL(url).openConnection()
        runCatching { CookieManager.getInstance().getCookie(url) }.getOrNull()?.let { connection.setRequestProperty("Cookie", it) }
        return connection.getInputStream().use { it.readBytes() }
    }

    fun messageShown() = _uiState.update { it.copy(messageRes = null, error = null) }
}

/** The site in a WebView under an address field; its card downloads go to [viewModel]. */
@SuppressLint("SetJavaScriptEnabled")
@Composable
internal fun CardWebBrowser(title: String, onBack: () -> Unit, viewModel: CardBrowserViewModel) {
    val state by viewModel.uiState.collectAsState()
    MessageToast(state.messageRes, state.error, viewModel::messageShown)
    var address by remember(state.url) { mutableStateOf(state.url) }
    ScreenScaffold(title = title, onBack = onBack) {
        Column(Modifier.padding(horizontal = 16.dp)) {
            TextSetting(stringResource(R.string.url), address) { address = it }
            TextButton(onClick = { viewModel.openUrl(address) }) { Text(stringResource(R.string.go)) }
        }
        if (state.importing) {
            Text(stringResource(R.string.importing_character), Modifier.padding(horizontal = 16.dp))
            LinearProgressIndicator(Modifier.fillMaxWidth())
        }
        AndroidView(
            factory = { ctx ->
                WebView(ctx).apply {
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    webViewClient = WebViewClient()
                    setDownloadListener { url, _, _, mimeType, _ -> viewModel.onDownload(url, mimeType) }
                }
            },
            // Only a new address is loaded; the page's own navigation is left alone.
            update = { if (it.tag != state.url) { it.tag = state.url; it.loadUrl(state.url) } },
            modifier = Modifier.weight(1f).fillMaxWidth(),
        )
    }
}
