/*
 * Holds the OpenClaw settings form between the screen and OpenClawRepository. On creation it
 * copies the stored config and token into the form once. Field changes only update the in-memory
 * state and clear any old save message. Saving and testing both take a snapshot of the form; the
 * test uses the unsaved values.
 */
package com.alrelio.app.ui.screens.openclaw

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrelio.app.openclaw.OpenClawClient
import com.alrelio.app.openclaw.OpenClawConfig
import com.alrelio.app.openclaw.OpenClawRepository
import com.alrelio.app.util.DebugLogger
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The settings form; nothing is stored before [saveSettings]. */
data class OpenClawSettingsUiState(
    val enabled: Boolean = false,
    val gatewayUrl: String = "",
    val token: String = "",
    val timeoutSeconds: Int = 120,
    val autoInvoke: Boolean = false,
    val confirmAll: Boolean = false,
    val saving: Boolean = false,
    val saveMessage: String? = null,
    val testing: Boolean = false,
    val testResult: String? = null,
    val testOk: Boolean? = null,
) {
    /**
     * The token is left out of the config; it is passed to the repository on its own.
     */
    internal fun config() = OpenClawConfig(enabled, gatewayUrl, timeoutSeconds, autoInvoke, confirmAll)
}

@HiltViewModel
class OpenClawSettingsViewModel @Inject constructor(
    private val repository: OpenClawRepository,
) : ViewModel() {
    /**
     * The defaults, such as a timeout of 120 and the gateway disabled, show until init has read
     * the store.
     */
    private val _uiState = MutableStateFlow(OpenClawSettingsUiState())
    val uiState: StateFlow<OpenClawSettingsUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // Takes only the first stored config; later changes to the store do not reach this
            // form.
            val config = repository.config.first()
            _uiState.update {
                it.copy(
                    enabled = config.enabled, gatewayUrl = config.gatewayUrl, token = repository.token(),
                    timeoutSeconds = config.timeoutSeconds, autoInvoke = config.autoInvoke, confirmAll = config.confirmAll,
                )
            }
        }
    }

    /**
     * Each change clears saveMessage, so the saved notice disappears as soon as the form differs
     * from what was stored.
     */
    fun onEnabledChange(enabled: Boolean) = _uiState.update { it.copy(enabled = enabled, saveMessage = null) }
    fun onGatewayUrlChange(url: String) = _uiState.update { it.copy(gatewayUrl = url, saveMessage = null) }
    fun onTokenChange(token: String) = _uiState.update { it.copy(token = token, saveMessage = null) }
    fun onAutoInvokeChange(autoInvoke: Boolean) = _uiState.update { it.copy(autoInvoke = autoInvoke, saveMessage = null) }
    fun onConfirmAllChange(confirmAll: Boolean) = _uiState.update { it.copy(confirmAll = confirmAll, saveMessage = null) }

    /** Stores the form (the store trims the URL and clamps the timeout) and the token, encrypted. */
    fun saveSettings() {
        // saving is set before the coroutine starts, so the screen can show it at once.
        _uiState.update { it.copy(saving = true, saveMessage = null) }
        viewModelScope.launch {
            // The form is read inside the coroutine, so any edit made before the coroutine runs is
            // also saved.
            val state = _uiState.value
            repository.save(state.config(), state.token)
            _uiState.update { it.copy(saving = false, saveMessage = "已保存") }
        }
    }

    /** Connects to the gateway the form names, with its token. */
    fun testConnection() {
        // Clears the last result, so a previous test's outcome does not show during this one.
        _uiState.update { it.copy(testing = true, testResult = null, testOk = null) }
        viewModelScope.launch {
            val state = _uiState.value
            // Uses the form's current values and token, so a gateway can be tested before it is
            // saved.
            val result = repository.testConnection(state.config(), state.token)
            _uiState.update {
                // Each result clears testing. Ok sets testOk to true; Failed sets it to false and
                // adds the gateway's message.
                when (result) {
                    is OpenClawClient.HandshakeResult.Ok -> it.copy(testing = false, testOk = true, testResult = "连接成功")
                    is OpenClawClient.HandshakeResult.Failed -> it.copy(testing = false, testOk = false, testResult = "连接失败：${result.message}")
                }
            }
        }
    }

    /**
     * Clears the shared DebugLogger; the form's state is not touched.
     */
    fun clearDebugLogs() = DebugLogger.clear()
}
