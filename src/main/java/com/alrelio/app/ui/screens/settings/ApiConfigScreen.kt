package com.alrelio.app.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.alrelio.app.R
import com.alrelio.app.data.repository.LlmRepository
import com.alrelio.app.ui.components.NameSelector
import com.alrelio.app.ui.components.ScreenScaffold
import com.alrelio.app.ui.components.SectionTitle
import com.alrelio.app.ui.components.SettingsColumn
import com.alrelio.app.ui.components.SwitchRow
import com.alrelio.app.ui.components.TextSetting

@Composable
fun ApiConfigScreen(
    onNavigateBack: () -> Unit,
    viewModel: ApiConfigViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val config = state.config
    val chatCompletion = config.mainApi == "openai"
    ScreenScaffold(title = stringResource(R.string.api_configuration), onBack = onNavigateBack) {
        SettingsColumn {
            SectionTitle(stringResource(R.string.api_type))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                FilterChip(
                    selected = chatCompletion, onClick = { viewModel.updateConfig { it.copy(mainApi = "openai") } },
                    label = { Text(stringResource(R.string.chat_completion_backends)) },
                )
                FilterChip(
                    selected = !chatCompletion, onClick = { viewModel.updateConfig { it.copy(mainApi = "textgen") } },
                    label = { Text(stringResource(R.string.text_completion_backends)) },
                )
            }
            if (chatCompletion) {
                NameSelector(
                    stringResource(R.string.chat_completion_provider), LlmRepository.CHAT_COMPLETION_SOURCES, config.chatCompletionSource,
                ) { source ->
                    viewModel.updateConfig { it.copy(chatCompletionSource = source) }
                }
                TextSetting(
                    stringResource(R.string.custom_api_url), config.customUrl.orEmpty(),
                    placeholder = stringResource(R.string.https_api_example_com_v1),
                ) { url -> viewModel.updateConfig { it.copy(customUrl = url.ifBlank { null }) } }
            } else {
                NameSelector(stringResource(R.string.text_completion_backend), LlmRepository.TEXT_GEN_TYPES, config.textGenType) { type ->
                    viewModel.updateConfig { it.copy(textGenType = type) }
                }
                TextSetting(stringResource(R.string.server_url), config.apiServer) { url ->
                    viewModel.updateConfig { it.copy(apiServer = url) }
                }
            }
            TextSetting(
                stringResource(R.string.api_key), config.apiKey, secret = true,
                placeholder = stringResource(R.string.sk_leave_blank_for_local_backends),
            ) { key -> viewModel.updateConfig { it.copy(apiKey = key) } }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.weight(1f)) {
                    TextSetting(
                        stringResource(R.string.model), config.currentModel,
                        placeholder = stringResource(R.string.enter_model_name),
                    ) { model -> viewModel.updateConfig { it.copy(currentModel = model) } }
                }
                IconButton(onClick = viewModel::loadModels, enabled = !state.loadingModels) {
                    Icon(Icons.Default.Refresh, contentDescription = stringResource(R.string.load_models))
                }
            }
            state.models.forEach { model ->
                TextButton(onClick = { viewModel.updateConfig { it.copy(currentModel = model.id) } }) { Text(model.name) }
            }
            SwitchRow(stringResource(R.string.show_reasoning_tokens), config.showThoughts) { on ->
                viewModel.updateConfig { it.copy(showThoughts = on) }
            }
            TextSetting("Gemini vision · " + stringResource(R.string.api_key), state.geminiVision.apiKey, secret = true) {
                viewModel.updateGeminiVisionKey(it)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(onClick = viewModel::save) { Text(stringResource(R.string.save)) }
                OutlinedButton(onClick = viewModel::testConnection, enabled = !state.testing) {
                    Text(stringResource(R.string.test_connection))
                }
            }
            ConnectionStatus(state.connected, state.error)
            OnDeviceModels(state, viewModel)
        }
    }
}

/** Connected or not after a test, with the backend's error. */
@Composable
private fun ConnectionStatus(connected: Boolean?, error: String?) {
    if (connected != null) {
        Text(
            stringResource(if (connected) R.string.connected else R.string.not_connected),
            color = if (connected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.error,
        )
    }
    error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
}

/** The downloaded models (select, delete) and a download by URL with its progress. */
@Composable
private fun OnDeviceModels(state: ApiConfigUiState, viewModel: ApiConfigViewModel) {
    var url by rememberSaveable { mutableStateOf("") }
    var token by rememberSaveable { mutableStateOf("") }
    SectionTitle(stringResource(R.string.downloaded_models))
    if (state.downloadedModels.isEmpty()) Text(stringResource(R.string.no_models_downloaded_yet))
    state.downloadedModels.forEach { name ->
        val selected = state.config.textGenType == LlmRepository.ON_DEVICE && state.config.currentModel == name
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(name, modifier = Modifier.weight(1f))
            TextButton(onClick = { viewModel.selectModel(name) }, enabled = !selected) {
                Text(stringResource(if (selected) R.string.selected else R.string.select))
            }
            TextButton(onClick = { viewModel.deleteModel(name) }) { Text(stringResource(R.string.delete)) }
        }
    }
    TextSetting(
        stringResource(R.string.or_download_by_url_task_litertlm), url,
        placeholder = stringResource(R.string.https_huggingface_co_model_task),
    ) { url = it }
    TextSetting(stringResource(R.string.huggingface_token_for_gated_models), token, secret = true) { token = it }
    Button(onClick = { viewModel.downloadModel(url, token) }, enabled = url.isNotBlank() && state.downloadProgress == null) {
        Text(stringResource(R.string.download))
    }
    state.downloadProgress?.let { progress ->
        if (progress < 0) LinearProgressIndicator(Modifier.fillMaxWidth())
        else LinearProgressIndicator(progress = { progress }, modifier = Modifier.fillMaxWidth())
    }
}
