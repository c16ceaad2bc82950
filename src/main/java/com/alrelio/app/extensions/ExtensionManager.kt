package com.alrelio.app.extensions

import android.net.Uri
import com.alrelio.app.data.local.JsExtension
import com.alrelio.app.data.local.JsExtensionStorage
import com.alrelio.app.domain.model.QuickReplyButton
import com.alrelio.app.extensions.builtin.BuiltinExtension
import com.alrelio.app.extensions.builtin.QuickReplyExtension
import com.alrelio.app.extensions.builtin.RegexExtension
import com.alrelio.app.extensions.builtin.TokenCounterExtension
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.StateFlow

/**
 * Runs the built-in and JS extensions. The chat reaches the JS host's flows and callback slots
 * through [jsExtensionHost].
 */
@Singleton
class ExtensionManager @Inject constructor(
    val quickReply: QuickReplyExtension,
    val regex: RegexExtension,
    val tokenCounter: TokenCounterExtension,
    internal val jsExtensionHost: JsExtensionHost,
    private val jsExtensionStorage: JsExtensionStorage,
) {
    /** The built-in extensions, in the order the Extensions screen lists them. */
    val nativeExtensions: List<BuiltinExtension> = listOf(quickReply, regex, tokenCounter)

    /** Quick-reply sets the JS extensions added, by set name. */
    val jsButtonSets: StateFlow<Map<String, List<QuickReplyButton>>> get() = jsExtensionHost.jsButtonSets

    /** Starts the JS extensions (once; later calls do nothing). */
    fun start() = jsExtensionHost.start()

    fun installJsExtension(uri: Uri): JsExtension? = jsExtensionStorage.install(uri)?.also { jsExtensionHost.reload() }

    fun setJsExtensionEnabled(id: String, enabled: Boolean) {
        jsExtensionStorage.setEnabled(id, enabled)
        jsExtensionHost.reload()
    }

    fun deleteJsExtension(id: String) {
        jsExtensionStorage.delete(id)
        jsExtensionHost.reload()
    }

    /** Model output through the regex rules for AI output; the chat stores the result. */
    fun processOutput(text: String): String = regex.processOutput(text)

    /** The user's message through the regex rules for user input, before it is sent. */
    fun processInput(text: String): String = regex.processInput(text)

    /** The reply as shown, through the output filters JS extensions added. */
    fun applyOutputFilters(text: String): String = jsExtensionHost.applyOutputFilters(text)

    /** Sends [event] without a payload to the enabled built-ins and the scripts. */
    fun emit(event: ExtensionEvent) = emitJson(event, "null")

    /** Sends [event] with a JSON payload; scripts receive it parsed. */
    fun emitJson(event: ExtensionEvent, json: String) {
        nativeExtensions.filter { it.enabled }.forEach { it.onEvent(event, json) }
        jsExtensionHost.dispatchEvent(event, json)
    }

    fun varsDeleteForChat(storageKey: String, chatFileName: String) =
        jsExtensionHost.varsDeleteForChat(storageKey, chatFileName)
}
