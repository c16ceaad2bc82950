package com.alrelio.app.domain.usecase

import com.alrelio.app.data.repository.LlmRepository
import javax.inject.Inject

/** Summarizes chat history with the LLM. */
class SummarizeHistoryUseCase @Inject constructor(
    private val llmRepository: LlmRepository,
)
