package com.alrelio.app.ui.audio

/** Filter modes of [com.alrelio.app.domain.model.TtsConfig.filterMode], in the order the settings offer them. */
internal const val FILTER_ALL = "all"
internal const val FILTER_QUOTES = "quotes"
internal const val FILTER_NO_ACTIONS = "no_actions"

private val QUOTED = Regex("\"([^\"]+)\"|“([^”]+)”|「([^」]+)」")
private val ACTION = Regex("\\*[^*]+\\*")
private val SPACES = Regex("\\s+")

/**
 * The part of [text] that is spoken under [filterMode]: [FILTER_QUOTES] keeps only quoted dialogue
 * (nothing when there is none), [FILTER_NO_ACTIONS] drops `*actions*`, and [FILTER_ALL] (also any
 * unknown mode) keeps everything. Asterisks are never read aloud.
 */
internal fun ttsSpokenText(text: String, filterMode: String): String {
    val kept = when (filterMode) {
        FILTER_QUOTES -> QUOTED.findAll(text).joinToString(" ") { m -> m.groupValues.drop(1).first { it.isNotEmpty() } }
        FILTER_NO_ACTIONS -> text.replace(ACTION, " ")
        else -> text
    }
    return kept.replace("*", "").replace(SPACES, " ").trim()
}
