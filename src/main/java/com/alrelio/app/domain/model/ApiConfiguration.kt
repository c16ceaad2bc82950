package com.alrelio.app.domain.model

import kotlinx.serialization.Serializable

/**
 * The LLM connection: [mainApi] "openai" is a chat-completion source ([chatCompletionSource]),
 * any other value a text-completion backend ([textGenType]) at [apiServer].
 */
@Serializable
data class ApiConfiguration(
    val mainApi: String = "openai",
    val textGenType: String = "koboldcpp",
    val apiServer: String = "http://127.0.0.1:5001",
    val chatCompletionSource: String = "deepseek",
    val customUrl: String? = null,
    val apiKey: String = "",
    val currentModel: String = "deepseek-v4-flash",
    val showThoughts: Boolean = false,
) {
    /** The backend as shown to the user: the chat-completion source or the text-completion type. */
    val displayName: String
        get() = if (mainApi == "openai") chatCompletionSource else textGenType
}
