package com.alrelio.app.domain.usecase

import android.content.Context
import com.alrelio.app.data.repository.LlmRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/** Translates a character card with the LLM. */
class TranslateCardUseCase @Inject constructor(
    private val llmRepository: LlmRepository,
    @ApplicationContext private val context: Context,
)
