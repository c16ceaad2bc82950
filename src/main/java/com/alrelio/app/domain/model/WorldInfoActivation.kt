package com.alrelio.app.domain.model

import com.alrelio.app.util.estimateTokens
import kotlin.random.Random

/**
 * The world-info entries a prompt carries, given the chat [messages] (oldest first):
 * - disabled entries never fire, constant ones always do; any other fires when one of its keys is
 *   in the last scan-depth messages (its own [WorldInfoEntry.scanDepth], else the settings' depth)
 *   and, when it is selective and has secondary keys, one of those as well;
 * - keys match ignoring case unless the entry or the settings ask for case; with whole words a key
 *   must not touch a letter, digit or underscore on either side;
 * - an entry takes part only with its probability (percent);
 * - with recursive scanning the content of fired entries is scanned as well, until nothing new fires;
 * - while fewer than minActivations fire, the scan reaches one message further back;
 * - of the entries sharing a group only the one with the highest order stays;
 * - the budget (budget percent of [contextSize] tokens, at most budgetCap when set, about four
 *   characters a token, [estimateTokens]) takes constants first, then higher orders, and stops at the first entry
 *   that overflows it.
 * The result is sorted by order, ascending, as the entries go into the prompt.
 */
fun activateWorldInfo(
    entries: List<WorldInfoEntry>,
    settings: WorldInfoSettings,
    messages: List<String>,
    contextSize: Int,
    random: Random = Random.Default,
): List<WorldInfoEntry> {
    val candidates = entries.filter { it.enabled && (it.probability >= 100 || random.nextInt(100) < it.probability) }
    var extra = 0
    var fired = scanWorldInfo(candidates, settings, messages, extra)
    while (fired.size < settings.minActivations && settings.depth + extra < messages.size) {
        extra++
        fired = scanWorldInfo(candidates, settings, messages, extra)
    }
    val grouped = fired.filter { it.group.isBlank() } +
        fired.filter { it.group.isNotBlank() }.groupBy { it.group }.values.map { group -> group.maxBy { it.order } }
    var budget = contextSize * settings.budget / 100
    if (settings.budgetCap > 0) budget = minOf(budget, settings.budgetCap)
    var used = 0
    return grouped.sortedWith(compareByDescending<WorldInfoEntry> { it.constant }.thenByDescending { it.order })
        .takeWhile { used += estimateTokens(it.content); used <= budget }
        .sortedBy { it.order }
}

private fun scanWorldInfo(
    candidates: List<WorldInfoEntry>,
    settings: WorldInfoSettings,
    messages: List<String>,
    extraDepth: Int,
): List<WorldInfoEntry> {
    val fired = mutableListOf<WorldInfoEntry>()
    var recursed = ""
    while (true) {
        val new = candidates.filter { e ->
            e !in fired && (e.constant || e.isTriggeredBy(
                messages.takeLast((e.scanDepth ?: settings.depth) + extraDepth).joinToString("\n") + recursed, settings,
            ))
        }
        fired += new
        if (new.isEmpty() || !settings.recursive) return fired
        recursed += new.joinToString("\n", prefix = "\n") { it.content }
    }
}

private fun WorldInfoEntry.isTriggeredBy(text: String, settings: WorldInfoSettings): Boolean {
    val options = if (caseSensitive || settings.caseSensitive) emptySet() else setOf(RegexOption.IGNORE_CASE)
    val wholeWords = matchWholeWords || settings.matchWholeWords
    fun anyIn(keys: List<String>) = keys.map { it.trim() }.filter { it.isNotEmpty() }.any { key ->
        val escaped = Regex.escape(key)
        val pattern = if (wholeWords) "(?<![\\p{L}\\p{N}_])$escaped(?![\\p{L}\\p{N}_])" else escaped
        Regex(pattern, options).containsMatchIn(text)
    }
    return anyIn(key) && (!selective || keysecondary.all { it.isBlank() } || anyIn(keysecondary))
}
