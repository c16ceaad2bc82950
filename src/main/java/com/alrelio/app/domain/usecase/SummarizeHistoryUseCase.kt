/*
 * Asks the LLM for a running chat summary. The messages become "Name: text" lines, the previous
 * summary is added when not blank, and the text of the stream's first Complete event is the
 * result.
 */
package com.alrelio.app.domain.usecase

import com.alrelio.app.data.repository.LlmRepository
import com.alrelio.app.domain.model.ApiConfiguration
import com.alrelio.app.domain.model.ChatMessage
import com.alrelio.app.domain.model.StreamEvent
import com.alrelio.app.domain.model.TextGenPreset
import javax.inject.Inject
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.firstOrNull

/** Summarizes chat history with the LLM. */
class SummarizeHistoryUseCase @Inject constructor(
    private val llmRepository: LlmRepository,
) {
    /**
     * A summary of [previousSummary] and [messages] (named [userName] / [characterName]); null when
     * the model failed, so the caller keeps the old summary.
     */
    suspend operator fun invoke(
        previousSummary: String,
        messages: List<ChatMessage>,
        userName: String,
        characterName: String,
        config: ApiConfiguration,
        preset: TextGenPreset,
    ): String? {
        // Every non-user message is labelled with characterName, whoever spoke it.
        val history = messages.joinToString("\n") { "${if (it.isUser) userName else characterName}: ${it.content}" }
        val prompt = buildString {
            append("Summarize the following conversation in a few sentences, keeping names, facts and events that matter later.\n")
            if (previousSummary.isNotBlank()) append("Summary so far:\n$previousSummary\n")
            append("Conversation:\n$history\nSummary:")
        }
        // firstOrNull gives null when the stream ends without a Complete event, so a failed
        // request returns null.
        val done = llmRepository.generate(prompt, config, preset, emptyList(), null, null)
            .filterIsInstance<StreamEvent.Complete>().firstOrNull()
        // A blank reply also gives null, keeping the caller's old summary.
        return done?.fullText?.trim()?.takeIf { it.isNotEmpty() }
    }
}
