package com.alrelio.app.extensions.builtin

import com.alrelio.app.data.local.ExtensionStorage
import javax.inject.Inject
import javax.inject.Singleton

/** Built-in quick-reply buttons. */
@Singleton
class QuickReplyExtension @Inject constructor(
    private val storage: ExtensionStorage,
)
