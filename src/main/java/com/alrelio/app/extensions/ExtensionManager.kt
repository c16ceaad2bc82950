package com.alrelio.app.extensions

import com.alrelio.app.data.local.JsExtensionStorage
import com.alrelio.app.extensions.builtin.QuickReplyExtension
import com.alrelio.app.extensions.builtin.RegexExtension
import com.alrelio.app.extensions.builtin.TokenCounterExtension
import javax.inject.Inject
import javax.inject.Singleton

/** Runs the built-in and JS extensions. */
@Singleton
class ExtensionManager @Inject constructor(
    private val quickReply: QuickReplyExtension,
    private val regex: RegexExtension,
    private val tokenCounter: TokenCounterExtension,
    private val jsExtensionHost: JsExtensionHost,
    private val jsExtensionStorage: JsExtensionStorage,
)
