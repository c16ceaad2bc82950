/*
 * Checks buildPrompt's assembly in text, instruct-wrapped and chat-message modes from one
 * PromptParts fixture that each test alters with copy. The assertions pin the exact order of the
 * parts, the expansion of {{char}} and {{user}}, injections at a depth in the history, trimming to
 * the context budget and the stop sequences.
 */
package com.alrelio.app.domain.usecase

import com.alrelio.app.data.local.BundledPresets
import com.alrelio.app.domain.model.Character
import com.alrelio.app.domain.model.ChatMessage
import com.alrelio.app.domain.model.Persona
import com.alrelio.app.domain.model.WorldInfoEntry
import org.junit.Assert.assertEquals
import org.junit.Test

class PromptBuilderTest {
    private val alice = Character(
        name = "Alice", description = "{{char}} is a knight.", personality = "kind", scenario = "A park.",
        exampleMessages = "<START>\n{{user}}: hi\n{{char}}: hello", postHistoryInstructions = "Stay brief.",
    )
    /**
     * The content doubles as the uid and no keys are given; position picks the slot, and depth
     * counts messages back from the newest when the position injects into the history.
     */
    private fun wi(content: String, position: Int, depth: Int = 4) = WorldInfoEntry(content, emptyList(), emptyList(), content, position = position, depth = depth)
    /**
     * Even indexes are user messages, so a chat starts with the user.
     */
    private fun chat(vararg texts: String) = texts.mapIndexed { i, t -> ChatMessage(content = t, isUser = i % 2 == 0) }
    /**
     * The second message's "{{USER}}" is upper case, so the expected "Hello Bob" shows macros
     * match in any case.
     */
    private fun parts(messages: List<ChatMessage> = chat("Hi", "Hello {{USER}}")) = PromptParts(
        character = alice, userName = "Bob", persona = Persona(name = "Bob", description = "Bob is tall."),
        messages = messages, worldInfo = listOf(wi("Before.", 0), wi("After.", 1)),
        authorsNote = "Note.", authorsNotePosition = 0, memorySummary = "They met.", systemPrompt = "Play {{char}}.",
        context = BundledPresets.context[0], instruct = null, oai = null, contextSize = 8192, maxTokens = 300,
    )

    @Test
    fun textCompletionPartsComeInTemplateOrderWithNamesAndStops() {
        // With the plain template, world info at position 0 comes before the description and at
        // position 1 after the scenario. The examples are framed by "***", and the prompt ends
        // with "Alice:" for the reply.
        val built = buildPrompt(parts())
        assertEquals(
            "Play Alice.\nBefore.\nAlice is a knight.\nAlice's personality: kind\nScenario: A park.\nAfter.\nBob is tall.\n" +
                "Note.\nThey met.\n***\nBob: hi\nAlice: hello\n***\nBob: Hi\nAlice: Hello Bob\nStay brief.\nAlice:",
            built.prompt,
        )
        // The single stop cuts the output when the model starts a line as the user.
        assertEquals(listOf("\nBob:"), built.stopSequences)

        // This template has no personality, scenario or world-info slots, so those parts vanish.
        // The note, the summary and the post-history instruction each get their own system block,
        // while the examples stay unwrapped.
        val chatMl = buildPrompt(parts(chat("Hi")).copy(instruct = BundledPresets.instruct[0], context = BundledPresets.context[1]))
        assertEquals(
            "<|im_start|>system\nPlay Alice.\nAlice is a knight.\nBob is tall.<|im_end|>\n<|im_start|>system\nNote.<|im_end|>\n" +
                "<|im_start|>system\nThey met.<|im_end|>\nBob: hi\nAlice: hello\n<|im_start|>user\nBob: Hi<|im_end|>\n" +
                "<|im_start|>system\nStay brief.<|im_end|>\n<|im_start|>assistant\nAlice:",
            chatMl.prompt,
        )
        // The stops are the block end and the opening of a user block.
        assertEquals(listOf("<|im_end|>", "<|im_start|>user"), chatMl.stopSequences)
    }

    @Test
    fun partsAtDepthStandBeforeTheLastMessagesAndTheOldestAreDroppedFirst() {
        val messages = chat(*Array(6) { "m${it + 1} " + "a".repeat(37) })
        // Persona at depth 1, world info at depth 0 and the author's note at depth 2 are counted
        // back from the newest message.
        val deep = parts(messages).copy(
            character = Character("Alice"), context = BundledPresets.context[1], memorySummary = "", systemPrompt = "",
            persona = Persona(description = "P", position = 4, depth = 1), worldInfo = listOf(wi("W", 4, depth = 0)),
            authorsNote = "AN", authorsNotePosition = 1, authorsNoteDepth = 2,
        )
        // Keeps two characters after ": ", so "Bob: m1 aaa" gives "m1", while "Alice:" has no ": "
        // and gives "Al".
        fun lines(p: PromptParts) = buildPrompt(p).prompt.lines().map { it.substringAfter(": ").take(2) }
        // Depth 0 lands after m6, depth 1 before m6 and depth 2 before m5.
        assertEquals(listOf("m1", "m2", "m3", "m4", "AN", "m5", "P", "m6", "W", "Al"), lines(deep))
        // 12 tokens a message, 2 for "Alice:" and 3 for the injections: three messages fit
        assertEquals(listOf("m4", "AN", "m5", "P", "m6", "W", "Al"), lines(deep.copy(contextSize = 100 + 2 + 3 + 36, maxTokens = 100)))
        // six messages are no multiple of the interval: no note
        assertEquals(listOf("m1", "m2", "m3", "m4", "m5", "P", "m6", "W", "Al"), lines(deep.copy(authorsNoteInterval = 4)))
    }

    @Test
    fun chatCompletionFollowsThePresetOrderWithTheHistoryAtItsMarker() {
        // The note goes in as a user message at depth 1, and noSpeakForUser asks for the user stop
        // in chat mode too.
        val built = buildPrompt(
            parts().copy(oai = BundledPresets.oai[0], authorsNotePosition = 1, authorsNoteDepth = 1, authorsNoteRole = 1, noSpeakForUser = true),
        )
        // In this preset the persona comes before the description and the examples and summary
        // stay system messages. The history sits at its marker with the note placed before the
        // last reply.
        assertEquals(
            listOf(
                "system" to "Write Alice's next reply in a fictional chat between Alice and Bob.", "system" to "Before.",
                "system" to "Bob is tall.", "system" to "Alice is a knight.", "system" to "kind", "system" to "A park.",
                "system" to "After.", "system" to "Bob: hi\nAlice: hello", "system" to "They met.", "user" to "Hi",
                "user" to "Note.", "assistant" to "Hello Bob",
            ), // the preset's post-history block is disabled: no "Stay brief."
            built.oaiMessages!!.map { it.role to it.content },
        )
        // The same stop as in text mode, set here by noSpeakForUser.
        assertEquals(listOf("\nBob:"), built.stopSequences)
    }
}
