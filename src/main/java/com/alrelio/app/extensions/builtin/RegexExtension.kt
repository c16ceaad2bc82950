package com.alrelio.app.extensions.builtin

import com.alrelio.app.data.local.ExtensionStorage
import javax.inject.Inject
import javax.inject.Singleton

/** Built-in regex rules for messages. */
@Singleton
class RegexExtension @Inject constructor(
    storage: ExtensionStorage,
) : BuiltinExtension(storage, "regex", "Regex") {
    val rules = StoredList(storage, "regex_rules", RegexRule.serializer())

    /** Model output through the enabled rules for AI output, in list order. */
    fun processOutput(text: String): String = apply(text) { it.applyToOutput }

    /** The user's input through the enabled rules for user input, in list order. */
    fun processInput(text: String): String = apply(text) { it.applyToInput }

    /** [text] through every enabled rule, whatever it applies to: the settings screen's test field. */
    fun test(text: String): String = apply(text) { true }

    private fun apply(text: String, applies: (RegexRule) -> Boolean): String {
        if (!enabled) return text
        return rules.items.value.filter { it.enabled && applies(it) }.fold(text) { acc, rule -> rule.applyTo(acc) }
    }
}
