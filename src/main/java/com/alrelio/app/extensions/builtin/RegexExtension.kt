package com.alrelio.app.extensions.builtin

import com.alrelio.app.data.local.ExtensionStorage
import javax.inject.Inject
import javax.inject.Singleton

/** Built-in regex rules for messages. */
@Singleton
class RegexExtension @Inject constructor(
    private val storage: ExtensionStorage,
)
