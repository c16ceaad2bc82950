package com.alrelio.app.domain.usecase

import android.content.Context
import com.alrelio.app.data.local.SettingsDataStore
import com.alrelio.app.data.repository.LlmRepository
import com.alrelio.app.domain.model.Character
import com.alrelio.app.domain.model.StreamEvent
import com.alrelio.app.domain.model.TextGenPreset
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.last

/** Translates a character card with the LLM. */
class TranslateCardUseCase @Inject constructor(
    private val llmRepository: LlmRepository,
    @ApplicationContext private val context: Context,
) {
    /** The device's language, in English, the target offered first. */
    val deviceLanguage: String get() = context.resources.configuration.locales[0].getDisplayLanguage(Locale.ENGLISH)

    /**
     * [character] with its text fields translated into [language] with the configured LLM, one
     * request per field that has text; names, tags and the avatar stay. Throws IOException with the
     * backend's message when a request fails.
     */
    suspend operator fun invoke(character: Character, language: String): Character {
        val config = SettingsDataStore(context).apiConfiguration.first()
        suspend fun translate(text: String): String {
            if (text.isBlank()) return text
            val prompt = "Translate the following text into $language. Keep {{char}}, {{user}} and the formatting as they are. " +
                "Reply with the translation only.\n\n$text"
            return when (val end = llmRepository.generate(prompt, config, TextGenPreset(), emptyList(), null, null).last()) {
                is StreamEvent.Complete -> end.fullText.trim()
                is StreamEvent.Error -> throw IOException(end.message)
                else -> text
            }
        }
        return character.copy(
            description = translate(character.description),
            personality = translate(character.personality),
            scenario = translate(character.scenario),
            firstMessage = translate(character.firstMessage),
            alternateGreetings = character.alternateGreetings.map { translate(it) },
            exampleMessages = translate(character.exampleMessages),
            creatorNotes = translate(character.creatorNotes),
        )
    }
}
