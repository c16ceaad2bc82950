package com.alrelio.app.extensions.builtin

import kotlinx.serialization.Serializable

/** A find-and-replace rule; it applies to model output, to the user's input, or both. */
@Serializable
data class RegexRule(
    val name: String,
    val pattern: String,
    val replacement: String,
    val caseInsensitive: Boolean = false,
    val applyToOutput: Boolean = true,
    val applyToInput: Boolean = false,
    val enabled: Boolean = true,
) {
    /**
     * [text] with every match replaced (`$1` names a group). A blank or invalid pattern, or a
     * replacement naming a missing group, leaves the text as it is.
     */
    fun applyTo(text: String): String {
        if (pattern.isBlank()) return text
        val options = if (caseInsensitive) setOf(RegexOption.IGNORE_CASE) else emptySet()
        return runCatching { Regex(pattern, options).replace(text, replacement) }.getOrDefault(text)
    }
}
