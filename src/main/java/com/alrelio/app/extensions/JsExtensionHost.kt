package com.alrelio.app.extensions

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.Toast
import com.alrelio.app.data.local.JsExtensionStorage
import com.alrelio.app.data.local.VarsStorage
import com.alrelio.app.di.NetworkModule
import com.alrelio.app.domain.model.MessageHeaderEntry
import com.alrelio.app.domain.model.QuickReplyButton
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import org.json.JSONObject

/**
 * Hosts JS extensions in a WebView: the enabled scripts run in one page ([EXTENSION_PAGE]), ordered by
 * file name, and reach the app through [Bridge]. What they add to the chat is kept in flows the chat
 * collects; the chat answers their requests through the callback slots below and [resolveCallback].
 */
@Singleton
class JsExtensionHost @Inject constructor(
    @ApplicationContext private val context: Context,
    private val jsExtensionStorage: JsExtensionStorage,
    private val varsStorage: VarsStorage,
) {
    /** A button or menu entry an extension adds to the chat; [key] names its handler in the script. */
    data class HeaderAction(val extensionId: String, val key: String, val label: String)

    /** A script asks the user to edit [text]; the edited text (or null) goes back to [callbackId]. */
    data class EditDialogRequest(val extensionId: String, val title: String, val text: String, val callbackId: String)

    /** True once the page has loaded and the scripts were run; nothing is sent to the page before. */
    var ready = false
    internal var webView: WebView? = null
        private set
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var chat: Pair<String, String>? = null

    /** The character whose chat is open; its own extension switches apply (null: the global ones). */
    private var characterAvatar: String? = null
    private val json = NetworkModule.json

    // Slots the chat fills: each bridge helper silently drops its call while its slot is null.
    var sendMessageCallback: ((text: String) -> Unit)? = null
    var showToastCallback: ((type: String, message: String) -> Unit)? =
        { _, message -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
    var hiddenGenerateCallback: ((prompt: String, callbackId: String) -> Unit)? = null
    var imageGenerateCallback: ((prompt: String, optionsJson: String, callbackId: String) -> Unit)? = null
    var getAvailableModelsCallback: ((callbackId: String) -> Unit)? = null
    var setCurrentModelCallback: ((modelName: String, callbackId: String) -> Unit)? = null
    var insertMessageCallback: ((content: String, optionsJson: String) -> Unit)? = null
    var importCharacterCallback: ((url: String, filename: String, callbackId: String) -> Unit)? = null
    var importCharacterBase64Callback: ((base64: String, filename: String, callbackId: String) -> Unit)? = null

    private val _headerButtons = MutableStateFlow(emptyMap<String, List<HeaderAction>>())
    private val _menus = MutableStateFlow(emptyMap<String, List<HeaderAction>>())
    private val _actions = MutableStateFlow(emptyMap<String, List<HeaderAction>>())
    private val _messageHeaders = MutableStateFlow(emptyMap<Int, List<MessageHeaderEntry>>())
    private val _jsButtonSets = MutableStateFlow(emptyMap<String, List<QuickReplyButton>>())
    private val _editDialogRequest = MutableStateFlow<EditDialogRequest?>(null)
    private val _panels = MutableStateFlow(emptyMap<String, String>())
    private val outputFilters = MutableStateFlow(emptyList<Pair<Regex, String>>())

    /** Buttons in the message headers, by extension id. */
    val headerButtons: StateFlow<Map<String, List<HeaderAction>>> = _headerButtons.asStateFlow()

    /** Header menu entries, by extension id. */
    val menus: StateFlow<Map<String, List<HeaderAction>>> = _menus.asStateFlow()

    /** Entries of the chat's extension actions menu, by extension id. */
    val actions: StateFlow<Map<String, List<HeaderAction>>> = _actions.asStateFlow()

    /** Lines above messages, by message index. */
    val messageHeaders: StateFlow<Map<Int, List<MessageHeaderEntry>>> = _messageHeaders.asStateFlow()

    /** Quick-reply sets, by set name. */
    val jsButtonSets: StateFlow<Map<String, List<QuickReplyButton>>> = _jsButtonSets.asStateFlow()

    /** The edit dialog a script waits for, or null. */
    val editDialogRequest: StateFlow<EditDialogRequest?> = _editDialogRequest.asStateFlow()

    /** Panel HTML, by extension id (shown by the extension panel screen). */
    val panels: StateFlow<Map<String, String>> = _panels.asStateFlow()

    /** Creates the WebView once and loads the page; [ReadyWebViewClient] then runs the scripts. */
    @SuppressLint("SetJavaScriptEnabled")
    fun start() {
        if (webView != null) return
        webView = WebView(context).apply {
            settings.javaScriptEnabled = true
            addJavascriptInterface(Bridge(), "AlreLioBridge")
            webViewClient = ReadyWebViewClient(this@JsExtensionHost)
            webChromeClient = ConsoleLoggingChromeClient()
        }
        reload()
    }

    /** Loads the page again with the scripts now enabled; what the old scripts added is dropped. */
    fun reload() {
        val view = webView ?: return start()
        ready = false
        listOf(_headerButtons, _menus, _actions).forEach { it.value = emptyMap() }
        _messageHeaders.value = emptyMap()
        _jsButtonSets.value = emptyMap()
        _panels.value = emptyMap()
        _editDialogRequest.value = null
        outputFilters.value = emptyList()
        view.loadDataWithBaseURL("https://extensions.alrelio.local/", EXTENSION_PAGE, "text/html", "utf-8", null)
    }

    /** Opens [avatar]'s chat: the scripts run again when its extension switches differ. */
    fun setCharacter(avatar: String) {
        val before = scripts()
        characterAvatar = avatar
        if (scripts() != before) reload()
    }

    private fun scripts(): List<File> = characterAvatar?.let { avatar ->
        jsExtensionStorage.extensions.value.filter { jsExtensionStorage.isEnabledFor(avatar, it.id) }.map { it.file }
    } ?: jsExtensionStorage.enabledScripts()

    /** Runs each enabled script with its own `ext` object, in file-name order. */
    fun loadExtensionScripts(view: WebView) {
        scripts().sortedWith(FileNameComparator()).forEach { file ->
            val ext = JSONObject.quote(file.nameWithoutExtension)
            view.evaluateJavascript("(function (ext) {\n${file.readText()}\n})(__ext($ext));", null)
        }
    }

    /** The chat whose variables `ext.getVar`/`ext.setVar` read and write. */
    fun setChat(storageKey: String, chatFileName: String) {
        chat = storageKey to chatFileName
    }

    fun varsDeleteForChat(storageKey: String, chatFileName: String) = varsStorage.deleteForChat(storageKey, chatFileName)

    /** Settles the Promise of the script call that got [callbackId]; [resultJson] is a JSON value. */
    fun resolveCallback(callbackId: String, resultJson: String) =
        evaluate("__resolve(${JSONObject.quote(callbackId)}, $resultJson)")

    fun dispatchEvent(event: ExtensionEvent, json: String) = evaluate("__emit(${JSONObject.quote(event.name)}, $json)")

    /** Runs the handler the script gave with a header button, menu entry or action. */
    fun triggerAction(action: HeaderAction) =
        evaluate("__action(${JSONObject.quote(action.extensionId)}, ${JSONObject.quote(action.key)})")

    /** Closes the edit dialog and answers the script with [text] (null when cancelled). */
    fun answerEditDialog(text: String?) {
        val request = _editDialogRequest.value ?: return
        _editDialogRequest.value = null
        resolveCallback(request.callbackId, text?.let(JSONObject::quote) ?: "null")
    }

    /** [text] through the output filters the scripts added, in the order they were added. */
    fun applyOutputFilters(text: String): String =
        outputFilters.value.fold(text) { acc, (regex, replacement) -> runCatching { regex.replace(acc, replacement) }.getOrDefault(acc) }

    /** WebView must be called on the main thread; callers may be on any. */
    private fun evaluate(script: String) {
        scope.launch { if (ready) webView?.evaluateJavascript(script, null) }
    }

    private fun <K> MutableStateFlow<Map<K, List<HeaderAction>>>.add(key: K, action: HeaderAction) =
        update { it + (key to (it[key].orEmpty().filter { a -> a.key != action.key } + action)) }

    /** What scripts call as `AlreLioBridge`; the WebView calls it on its own thread. */
    inner class Bridge {
        private fun launch(block: suspend () -> Unit) {
            scope.launch { block() }
        }

        @JavascriptInterface
        fun sendMessage(text: String) = launch { sendMessage(this@JsExtensionHost, text) }

        @JavascriptInterface
        fun showToast(type: String, message: String) = launch { showToast(this@JsExtensionHost, type, message) }

        @JavascriptInterface
        fun generateHidden(prompt: String, callbackId: String) =
            launch { generateHidden(this@JsExtensionHost, prompt, callbackId) }

        @JavascriptInterface
        fun generateImage(prompt: String, optionsJson: String, callbackId: String) =
            launch { generateImage(this@JsExtensionHost, prompt, optionsJson, callbackId) }

        @JavascriptInterface
        fun getAvailableModels(callbackId: String) = launch { getAvailableModels(this@JsExtensionHost, callbackId) }

        @JavascriptInterface
        fun setCurrentModel(modelName: String, callbackId: String) =
            launch { setCurrentModel(this@JsExtensionHost, modelName, callbackId) }

        @JavascriptInterface
        fun insertMessage(content: String, optionsJson: String) =
            launch { insertMessage(this@JsExtensionHost, content, optionsJson) }

        @JavascriptInterface
        fun importCharacterFromUrl(url: String, filename: String, callbackId: String) =
            launch { importCharacterFromUrl(this@JsExtensionHost, url, filename, callbackId) }

        @JavascriptInterface
        fun importCharacterFromBase64(base64: String, filename: String, callbackId: String) =
            launch { importCharacterFromBase64(this@JsExtensionHost, base64, filename, callbackId) }

        /** A variable of the current chat, or null (also while no chat is open). */
        @JavascriptInterface
        fun varsGet(name: String): String? = chat?.let { (key, file) -> varsStorage.get(key, file, name) }

        @JavascriptInterface
        fun varsSet(name: String, value: String) {
            chat?.let { (key, file) -> varsStorage.set(key, file, name, value) }
        }

        @JavascriptInterface
        fun addHeaderButton(extensionId: String, key: String, label: String) =
            _headerButtons.add(extensionId, HeaderAction(extensionId, key, label))

        @JavascriptInterface
        fun addMenuItem(extensionId: String, key: String, label: String) =
            _menus.add(extensionId, HeaderAction(extensionId, key, label))

        @JavascriptInterface
        fun addAction(extensionId: String, key: String, label: String) =
            _actions.add(extensionId, HeaderAction(extensionId, key, label))

        /** Sets this extension's line above message [index]; an empty text removes it. */
        @JavascriptInterface
        fun setMessageHeader(extensionId: String, index: Int, text: String) = _messageHeaders.update { headers ->
            val others = headers[index].orEmpty().filter { it.extensionId != extensionId }
            val entries = if (text.isEmpty()) others else others + MessageHeaderEntry(extensionId, text)
            if (entries.isEmpty()) headers - index else headers + (index to entries)
        }

        /** Replaces the quick-reply set [setName]; [buttonsJson] is a list of {label, message}. */
        @JavascriptInterface
        fun setQuickReplies(setName: String, buttonsJson: String) {
            val buttons = json.decodeFromString(ListSerializer(QuickReplyButton.serializer()), buttonsJson)
            _jsButtonSets.update { if (buttons.isEmpty()) it - setName else it + (setName to buttons) }
        }

        @JavascriptInterface
        fun showEditDialog(extensionId: String, title: String, text: String, callbackId: String) {
            _editDialogRequest.value = EditDialogRequest(extensionId, title, text, callbackId)
        }

        /** Adds a filter for shown replies; [flags] may hold "i" for case-insensitive. */
        @JavascriptInterface
        fun addOutputFilter(extensionId: String, pattern: String, replacement: String, flags: String) {
            val options = if ('i' in flags) setOf(RegexOption.IGNORE_CASE) else emptySet()
            val regex = runCatching { Regex(pattern, options) }.getOrNull() ?: return
            outputFilters.update { it + (regex to replacement) }
        }

        @JavascriptInterface
        fun setPanel(extensionId: String, html: String) = _panels.update { it + (extensionId to html) }
    }
}
