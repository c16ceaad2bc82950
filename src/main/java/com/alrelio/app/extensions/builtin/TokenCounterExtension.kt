package com.alrelio.app.extensions.builtin

import com.alrelio.app.data.local.ExtensionStorage
import com.alrelio.app.util.estimateTokens as estimate
import javax.inject.Inject
import javax.inject.Singleton

/** Built-in token counter. */
@Singleton
class TokenCounterExtension @Inject constructor(
    storage: ExtensionStorage,
) : BuiltinExtension(storage, "token_counter", "Token Counter") {
    /** The app's estimate ([com.alrelio.app.util.estimateTokens]). */
    fun estimateTokens(text: String): Int = estimate(text)
}
