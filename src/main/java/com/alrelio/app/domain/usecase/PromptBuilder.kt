package com.alrelio.app.domain.usecase

import com.alrelio.app.domain.model.Character
import com.alrelio.app.domain.model.ChatMessage
import com.alrelio.app.domain.model.ContextPreset
import com.alrelio.app.domain.model.InstructPreset
import com.alrelio.app.domain.model.OaiPreset
import com.alrelio.app.domain.model.Persona
import com.alrelio.app.domain.model.PromptMessage
import com.alrelio.app.domain.model.WorldInfoEntry
import com.alrelio.app.ui.components.PROMPT_ROLES
import com.alrelio.app.util.estimateTokens

/** What one chat prompt is built from; the caller has read the settings, presets and storages. */
data class PromptParts(
    val character: Character,
    val userName: String,
    /** The active persona; its position (0 before char, 1 after char, 2 top / 3 bottom of the author's note, 4 at depth) and depth. */
    val persona: Persona?,
    /** The chat so far, oldest first. */
    val messages: List<ChatMessage>,
    /** In a group chat, the speaker's name of each message by its id; the others are the user's or [character]'s. */
    val speakerNames: Map<String, String> = emptyMap(),
    /** The activated world-info entries (activateWorldInfo), in prompt order. */
    val worldInfo: List<WorldInfoEntry>,
    val authorsNote: String = "",
    val authorsNoteDepth: Int = 4,
    val authorsNoteInterval: Int = 1,
    val authorsNotePosition: Int = 1,
    val authorsNoteRole: Int = 0,
    /** The long-term memory summary of older messages; blank when there is none. */
    val memorySummary: String = "",
    /** The selected system prompt (preset or custom); the card's own system prompt takes its place when set. */
    val systemPrompt: String = "",
    val context: ContextPreset,
    /** The instruct template; null when instruct mode is off. */
    val instruct: InstructPreset?,
    /** The chat-completion preset; non-null when the backend takes messages (then its prompt order is used). */
    val oai: OaiPreset?,
    val contextSize: Int,
    val maxTokens: Int,
    val noSpeakForUser: Boolean = false,
)

/** A built prompt: the text-completion [prompt], or the chat-completion [oaiMessages], and the stop strings. */
data class BuiltPrompt(
    val prompt: String,
    val oaiMessages: List<PromptMessage>?,
    val stopSequences: List<String>,
)

/**
 * Builds the prompt of [parts]:
 * - text completion: the author's note (position 2), the context template's story string (system
 *   prompt, world info before/after char, card parts, persona), the author's note (position 0), the
 *   memory summary, the example dialogues (each after the example separator), the chat start, the
 *   chat history, the card's post-history instructions, and the reply's start ("Name:"); with an
 *   instruct template each part is wrapped in the sequences of its role, and each message is "Name: text";
 * - chat completion: the preset's enabled blocks in order, markers filled with their part ("main" and
 *   "jailbreak" take the card's system prompt and post-history instructions when set); the author's note
 *   (position 0) and the memory summary go just before the chat history;
 * - world info goes by position: 0 before char, 1 after char, 2 top / 3 bottom of the author's note,
 *   4 at its depth; the persona likewise (0 and 1 in the story string); the author's note is used
 *   when the message count is a multiple of its interval; its position 1 puts it at its depth with its role;
 * - a part at depth d stands before the last d messages; the history keeps its newest messages that
 *   fit in contextSize − maxTokens after the other parts ([estimateTokens]);
 * - {{user}} and {{char}} are replaced in the end (ignoring case; {{char}} only for a named card);
 * - stop strings: the instruct stop and input sequences; "\nUser:" without instruct template, or with no-speak-for-user.
 */
fun buildPrompt(parts: PromptParts): BuiltPrompt {
    val card = parts.character
    val instruct = parts.instruct.takeIf { parts.oai == null }
    val wi = parts.worldInfo.groupBy { it.position.takeIf { p -> p in 1..4 } ?: 0 }
    fun wiText(position: Int) = wi[position].orEmpty().joinToString("\n") { it.content }
    val persona = parts.persona?.description.orEmpty()
    val personaPosition = parts.persona?.position ?: 0
    val noteDue = parts.authorsNoteInterval > 0 && parts.messages.size % parts.authorsNoteInterval == 0
    val note = listOf(
        wiText(2), persona.takeIf { personaPosition == 2 }.orEmpty(), parts.authorsNote,
        wiText(3), persona.takeIf { personaPosition == 3 }.orEmpty(),
    ).filter { it.isNotBlank() }.joinToString("\n").takeIf { noteDue }.orEmpty()
    fun noteAt(position: Int) = listOfNotNull(system(note).takeIf { parts.authorsNotePosition == position })
    val injections = buildList {
        if (parts.authorsNotePosition == 1 && note.isNotBlank()) {
            add(parts.authorsNoteDepth to PromptMessage(PROMPT_ROLES.getOrElse(parts.authorsNoteRole) { "system" }, note))
        }
        wi[4].orEmpty().forEach { add(it.depth to system(it.content)) }
        if (personaPosition == 4 && persona.isNotBlank()) add(parts.persona!!.depth to system(persona))
    }
    val history = parts.messages.filter { it.content.isNotBlank() }
        .map { PromptMessage(if (it.isUser) "user" else "assistant", it.content, name = if (it.isUser) parts.userName else parts.speakerNames[it.id] ?: card.name) }
    val examples = card.exampleMessages.split(Regex("<START>", RegexOption.IGNORE_CASE)).map { it.trim() }.filter { it.isNotEmpty() }
    val beforeHistory = noteAt(0) + listOfNotNull(system(parts.memorySummary).takeIf { it.content.isNotBlank() })
    val budget = parts.contextSize - parts.maxTokens

    val oai = parts.oai
    if (oai != null) {
        val phi = setOf("jailbreak", "postHistoryInstructions")
        // null stands for the chat history
        val blocks = noteAt(2) + oai.prompts.filter { it.enabled }.flatMap { p ->
            when {
                p.identifier == "main" -> listOf(p.copy(content = card.systemPrompt.ifBlank { p.content }))
                p.identifier in phi -> listOf(p.copy(content = card.postHistoryInstructions.ifBlank { p.content }))
                !p.marker -> listOf(p)
                p.identifier == "chatHistory" -> beforeHistory + null
                p.identifier == "dialogueExamples" -> examples.map(::system)
                else -> listOf(system(when (p.identifier) {
                    "worldInfoBefore" -> wiText(0)
                    "worldInfoAfter" -> wiText(1)
                    "charDescription" -> card.description
                    "charPersonality" -> card.personality
                    "scenario" -> card.scenario
                    "personaDescription" -> persona.takeIf { personaPosition <= 1 }.orEmpty()
                    else -> ""
                }))
            }
        }.filter { it == null || it.content.isNotBlank() }
        val fixed = blocks.sumOf { estimateTokens(it?.content.orEmpty()) }
        val chat = placeHistory(history, injections, budget - fixed) { it.content }
        val messages = blocks.flatMap { block -> block?.let { listOf(it) } ?: chat }.map { it.copy(content = substitute(it.content, parts)) }
        return BuiltPrompt(messages.joinToString("\n") { it.content }, messages, stopStrings(parts, null))
    }

    fun format(m: PromptMessage): String {
        val text = if (m.name.isEmpty()) m.content else "${m.name}: ${m.content}"
        val template = instruct ?: return text + "\n"
        val (sequence, suffix) = when (m.role) {
            "user" -> template.inputSequence to template.inputSuffix
            "assistant" -> template.outputSequence to template.outputSuffix
            else -> template.systemSequence to template.systemSuffix
        }
        val nl = if (template.wrap) "\n" else ""
        return (if (sequence.isEmpty()) "" else sequence + nl) + text + suffix + nl
    }
    val story = renderStoryString(parts.context.storyString, mapOf(
        "system" to card.systemPrompt.ifBlank { parts.systemPrompt },
        "wiBefore" to wiText(0),
        "description" to card.description,
        "personality" to card.personality,
        "scenario" to card.scenario,
        "wiAfter" to wiText(1),
        "persona" to persona.takeIf { personaPosition <= 1 }.orEmpty(),
    )).trimEnd()
    fun line(text: String) = if (text.isBlank()) "" else text + "\n"
    val head = (noteAt(2) + listOfNotNull(system(story).takeIf { story.isNotEmpty() }) + beforeHistory).joinToString("") { format(it) } +
        examples.joinToString("") { line(parts.context.exampleSeparator) + line(it) } + line(parts.context.chatStart)
    val tail = listOfNotNull(system(card.postHistoryInstructions).takeIf { card.postHistoryInstructions.isNotBlank() }).joinToString("") { format(it) } +
        instruct?.let { t -> t.outputSequence + if (t.outputSequence.isNotEmpty() && t.wrap) "\n" else "" }.orEmpty() + "${card.name}:"
    val chat = placeHistory(history, injections, budget - estimateTokens(head + tail), ::format)
    return BuiltPrompt(substitute(head + chat.joinToString("") { format(it) } + tail, parts), null, stopStrings(parts, instruct))
}

private fun system(content: String) = PromptMessage("system", content)

/** Fills `{{#if slot}}…{{/if}}` blocks (kept when the slot is not blank) and `{{slot}}`s; other macros stay. */
private fun renderStoryString(template: String, slots: Map<String, String>): String =
    template.replace(Regex("""\{\{#if (\w+)}}(.*?)\{\{/if}}""", RegexOption.DOT_MATCHES_ALL)) {
        if (slots[it.groupValues[1]].isNullOrBlank()) "" else it.groupValues[2]
    }.replace(Regex("""\{\{(\w+)}}""")) { slots[it.groupValues[1]] ?: it.value }

/** The newest [history] messages that fit in [budget] tokens, with each injection before the last `depth` of them. */
private fun placeHistory(
    history: List<PromptMessage>,
    injections: List<Pair<Int, PromptMessage>>,
    budget: Int,
    format: (PromptMessage) -> String,
): List<PromptMessage> {
    var left = budget - injections.sumOf { estimateTokens(format(it.second)) }
    val kept = history.asReversed().takeWhile { left -= estimateTokens(format(it)); left >= 0 }.asReversed()
    val n = kept.size
    return (0..n).flatMap { i -> injections.filter { it.first.coerceIn(0, n) == n - i }.map { it.second } + listOfNotNull(kept.getOrNull(i)) }
}

private fun substitute(text: String, parts: PromptParts): String = substituteNames(text, parts.userName, parts.character.name)

/** [text] with {{user}} and {{char}} replaced, ignoring case; {{char}} stays when [charName] is blank. */
internal fun substituteNames(text: String, userName: String, charName: String): String {
    val withUser = text.replace("{{user}}", userName, ignoreCase = true)
    return if (charName.isBlank()) withUser else withUser.replace("{{char}}", charName, ignoreCase = true)
}

private fun stopStrings(parts: PromptParts, instruct: InstructPreset?): List<String> = buildList {
    instruct?.let { add(it.stopSequence); add(it.inputSequence) }
    if (parts.noSpeakForUser || (instruct == null && parts.oai == null)) add("\n${parts.userName}:")
}.filter { it.isNotBlank() }.distinct()
