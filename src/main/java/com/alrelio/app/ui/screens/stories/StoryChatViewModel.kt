package com.alrelio.app.ui.screens.stories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrelio.app.data.local.PresetStorage
import com.alrelio.app.data.local.SettingsDataStore
import com.alrelio.app.data.local.StoryStorage
import com.alrelio.app.data.repository.LlmRepository
import com.alrelio.app.data.repository.LocalRepository
import com.alrelio.app.domain.model.Character
import com.alrelio.app.domain.model.ChatMessage
import com.alrelio.app.domain.model.Persona
import com.alrelio.app.domain.model.Story
import com.alrelio.app.domain.model.StoryMessage
import com.alrelio.app.domain.model.StorySession
import com.alrelio.app.domain.model.StreamEvent
import com.alrelio.app.domain.model.WorldInfoEntry
import com.alrelio.app.domain.usecase.PromptParts
import com.alrelio.app.domain.usecase.buildPrompt
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** A story being played: [session] is null until an opening is chosen; the streaming fields hold the reply on its way. */
data class StoryChatUiState(
    val story: Story? = null,
    val session: StorySession? = null,
    val isGenerating: Boolean = false,
    val streamingContent: String = "",
    val streamingThinking: String = "",
    val error: String? = null,
)

@HiltViewModel
class StoryChatViewModel @Inject constructor(
    private val storyStorage: StoryStorage,
    private val llmRepository: LlmRepository,
    private val localRepository: LocalRepository,
    private val settingsDataStore: SettingsDataStore,
) : ViewModel() {
    internal val _uiState = MutableStateFlow(StoryChatUiState())
    val uiState: StateFlow<StoryChatUiState> = _uiState.asStateFlow()
    private var storyId: String? = null
    private var generationJob: Job? = null

    /** Opens story [id] where its saved play left off; a story not begun starts at the opening labelled [openingLabel], if given. */
    fun load(id: String, openingLabel: String?) {
        if (storyId == id) return
        storyId = id
        viewModelScope.launch {
            val story = storyStorage.story(id) ?: return@launch
            val session = storyStorage.session(id)
            _uiState.update { it.copy(story = story, session = session) }
            val opening = story.openings.indexOfFirst { it.label == openingLabel }
            if (session == null && opening >= 0) chooseOpening(opening)
        }
    }

    /** Begins the story with its opening [index]: the opening's seed is the narrator's first message. */
    fun chooseOpening(index: Int) {
        val opening = _uiState.value.story?.openings?.getOrNull(index) ?: return
        save(StorySession(index, messages = listOf(StoryMessage(content = opening.seed, isUser = false, timestamp = System.currentTimeMillis()))))
    }

    /** Makes mission [index] the current one, the one the prompt carries. */
    fun selectMission(index: Int) {
        _uiState.value.session?.let { save(it.copy(mission = index)) }
    }

    /** The user's move [text], then the narrator's reply streamed from the LLM. */
    fun send(text: String) {
        val state = _uiState.value
        val story = state.story ?: return
        val session = state.session ?: return
        if (text.isBlank() || state.isGenerating) return
        val played = session.copy(messages = session.messages + StoryMessage(content = text.trim(), isUser = true, timestamp = System.currentTimeMillis()))
        save(played)
        _uiState.update { it.copy(isGenerating = true, streamingContent = "", streamingThinking = "", error = null) }
        generationJob = viewModelScope.launch { stream(story, played).collect(StoryReplyCollector(this@StoryChatViewModel)) }
    }

    /** Stops the reply on its way; what has arrived is kept as the reply. */
    fun stopGeneration() {
        generationJob?.cancel()
        finishReply(_uiState.value.streamingContent, _uiState.value.streamingThinking)
    }

    /** Drops the play so far: the story starts again from the choice of opening. */
    fun restart() {
        generationJob?.cancel()
        _uiState.update { it.copy(session = null, isGenerating = false, streamingContent = "", streamingThinking = "", error = null) }
        storyId?.let { id -> viewModelScope.launch { storyStorage.saveSession(id, null) } }
    }

    /** Ends the streaming reply with [text] as the narrator's message (none when it is blank). */
    internal fun finishReply(text: String, thinking: String) {
        val session = _uiState.value.session
        _uiState.update { it.copy(isGenerating = false, streamingContent = "", streamingThinking = "") }
        if (session == null || text.isBlank()) return
        val reply = StoryMessage(content = text.trim(), isUser = false, reasoning = thinking.ifBlank { null }, timestamp = System.currentTimeMillis())
        save(session.copy(messages = session.messages + reply))
    }

    private fun save(session: StorySession) {
        _uiState.update { it.copy(session = session) }
        val id = storyId ?: return
        viewModelScope.launch { storyStorage.saveSession(id, session) }
    }

    /**
     * The LLM stream for the story's next turn, the prompt built as the chat's: the story as the
     * narrator's card (world and cast as its description, the current mission and the opening's
     * direction as its scenario), the user's character as the persona, and as world info the world's
     * always-on context with the lore entries that the recent messages select.
     */
    private suspend fun stream(story: Story, session: StorySession): Flow<StreamEvent> {
        val config = localRepository.apiConfiguration.first()
        val textGen = localRepository.selectedPreset(PresetStorage.TEXTGEN)
        val oai = if (config.mainApi == "openai") localRepository.selectedPreset(PresetStorage.OAI) else null
        val messages = session.messages.map { it.toChatMessage() }
        val user = story.userCharacter
        val built = buildPrompt(
            PromptParts(
                character = narrator(story, session),
                userName = localRepository.userName(),
                persona = Persona(description = lines(user.persona, labeled("Hidden facts", user.hiddenFacts.joinToString("; ")))),
                messages = messages,
                worldInfo = lore(story, messages),
                systemPrompt = localRepository.systemPrompt(),
                context = localRepository.selectedPreset(PresetStorage.CONTEXT),
                instruct = localRepository.instructPreset(),
                oai = oai,
                contextSize = oai?.contextSize ?: textGen.contextSize,
                maxTokens = oai?.maxTokens ?: textGen.maxNewTokens,
                noSpeakForUser = settingsDataStore.noSpeakForUser.first(),
            ),
        )
        return llmRepository.generate(built.prompt, config, textGen, built.stopSequences, built.oaiMessages, oai)
    }

    private fun narrator(story: Story, session: StorySession): Character {
        val world = story.world
        val cast = story.cast.joinToString("\n") { c ->
            "- " + lines(
                c.name + c.publicRole.takeIf { it.isNotBlank() }?.let { " ($it)" }.orEmpty(),
                labeled("Appearance", c.appearance), labeled("Voice", c.voice), labeled("Secret", c.privateSecret),
                labeled("Reacts", c.reactionTendency), labeled("Targets", c.ideologyTargeting), labeled("Relationships", c.relationships),
            ).replace("\n", "; ")
        }
        val mission = story.missions.getOrNull(session.mission)
        return Character(
            name = story.name,
            description = lines(
                labeled("Setting", world.setting), labeled("Factions", world.factions.joinToString("; ")),
                labeled("Mechanics", world.mechanics.joinToString("; ")), if (cast.isEmpty()) "" else "Cast:\n$cast",
            ),
            scenario = lines(
                labeled("Mission", mission?.let { "${it.name}: ${it.briefing}" }.orEmpty()), labeled("Location", mission?.location.orEmpty()),
                labeled("Present", mission?.cast.orEmpty().joinToString(", ")), labeled("Direction", mission?.direction.orEmpty()),
                labeled("Opening direction", story.openings.getOrNull(session.opening)?.direction.orEmpty()),
            ),
        )
    }

    /** The world's always-on context and the lore entries that match the last [LORE_SCAN_DEPTH] messages, as world info before the card. */
    private fun lore(story: Story, messages: List<ChatMessage>): List<WorldInfoEntry> {
        val recent = messages.takeLast(LORE_SCAN_DEPTH).joinToString("\n") { it.content }
        return (listOf(story.world.alwaysOn) + story.lore.filter { it.matches(recent) }.map { it.content })
            .filter { it.isNotBlank() }
            .mapIndexed { i, content -> WorldInfoEntry("story$i", emptyList(), emptyList(), content) }
    }

    private fun labeled(label: String, value: String) = if (value.isBlank()) "" else "$label: $value"

    private fun lines(vararg parts: String) = parts.filter { it.isNotBlank() }.joinToString("\n")

    private companion object {
        const val LORE_SCAN_DEPTH = 4
    }
}

/** Streams the narrator's reply into the story's state; the complete reply becomes its message. */
internal class StoryReplyCollector(private val viewModel: StoryChatViewModel) : FlowCollector<StreamEvent> {
    override suspend fun emit(value: StreamEvent) {
        when (value) {
            is StreamEvent.ThinkingToken -> viewModel._uiState.update { it.copy(streamingThinking = value.accumulatedThinking) }
            is StreamEvent.Token -> viewModel._uiState.update { it.copy(streamingContent = value.accumulated) }
            is StreamEvent.Complete -> viewModel.finishReply(value.fullText, value.thinkingText)
            is StreamEvent.Error -> viewModel._uiState.update {
                it.copy(isGenerating = false, streamingContent = "", streamingThinking = "", error = value.message)
            }
        }
    }
}
