package com.alrelio.app.domain.usecase

import com.alrelio.app.domain.model.Character
import com.alrelio.app.domain.model.ChatMessage
import com.alrelio.app.domain.model.ContextPreset
import com.alrelio.app.domain.model.InstructPreset
import com.alrelio.app.domain.model.OaiPreset
import com.alrelio.app.domain.model.Persona
import com.alrelio.app.domain.model.PromptMessage
import com.alrelio.app.domain.model.WorldInfoEntry

/** What one chat prompt is built from; the caller has read the settings, presets and storages. */
data class PromptParts(
    val character: Character,
    val userName: String,
    /** The active persona; its position (0 before char, 1 after char, 2 top / 3 bottom of the author's note, 4 at depth) and depth. */
    val persona: Persona?,
    /** The chat so far, oldest first. */
    val messages: List<ChatMessage>,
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

fun buildPrompt(parts: PromptParts): BuiltPrompt =
    BuiltPrompt(parts.messages.joinToString("\n") { it.content }, null, emptyList()) // placeholder: the prompt rules land with the Chat issue
