package com.alrelio.app.ui.screens.groups

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrelio.app.R
import com.alrelio.app.data.local.CharacterCard
import com.alrelio.app.data.local.CharacterStorage
import com.alrelio.app.data.local.GroupStorage
import com.alrelio.app.data.local.LoreBookStorage
import com.alrelio.app.data.local.PresetStorage
import com.alrelio.app.data.local.SettingsDataStore
import com.alrelio.app.data.repository.ImageGenRepository
import com.alrelio.app.data.repository.LlmRepository
import com.alrelio.app.data.repository.LocalRepository
import com.alrelio.app.domain.model.ApiConfiguration
import com.alrelio.app.domain.model.Character
import com.alrelio.app.domain.model.ChatMessage
import com.alrelio.app.domain.model.Group
import com.alrelio.app.domain.model.GroupChatMessage
import com.alrelio.app.domain.model.OaiPreset
import com.alrelio.app.domain.model.TextGenPreset
import com.alrelio.app.domain.model.WorldInfoEntry
import com.alrelio.app.domain.model.activateWorldInfo
import com.alrelio.app.domain.usecase.BuiltPrompt
import com.alrelio.app.domain.usecase.PromptParts
import com.alrelio.app.domain.usecase.buildPrompt
import com.alrelio.app.ui.screens.chat.listedLines
import com.alrelio.app.ui.screens.chat.scanlorePrompt
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A group chat: loads the group, its members' cards and its chat files, and streams the replies of
 * the members the activation strategy chooses, one after another, each as [generationJob]. The
 * screen hands in the group with [load].
 */
@HiltViewModel
class GroupChatViewModel @Inject constructor(
    @ApplicationContext internal val context: Context,
    internal val groupStorage: GroupStorage,
    internal val characterStorage: CharacterStorage,
    private val loreBookStorage: LoreBookStorage,
    internal val llmRepository: LlmRepository,
    private val localRepository: LocalRepository,
    settingsDataStore: SettingsDataStore,
    private val imageGenRepository: ImageGenRepository,
) : ViewModel() {
    internal val _uiState = MutableStateFlow(GroupChatUiState())
    val uiState: StateFlow<GroupChatUiState> = _uiState.asStateFlow()

    /** The stream of the message being generated; its collector clears it when the stream ends. */
    internal var generationJob: Job? = null
    /** The turn in progress: a sent message's replies, or a new chat's first messages. */
    private var turnJob: Job? = null
    /** The members' cards by file name. */
    internal var loadedCharacters: Map<String, Character> = emptyMap()
    internal var lastSpeakerFileName: String? = null

    private val personaName get() = _uiState.value.personaName

    /** Opens group [groupId] with its newest chat (a new one when it has none). */
    fun load(groupId: String) {
        if (_uiState.value.group?.id == groupId) return
        viewModelScope.launch {
            val group = groupStorage.loadGroups().find { it.id == groupId } ?: return@launch
            val persona = localRepository.userName()
            _uiState.update { it.copy(personaName = persona) }
            setGroup(group)
            openChat(group, groupStorage.chats(group.id).firstOrNull())
        }
    }

    private suspend fun setGroup(group: Group) {
        loadedCharacters = group.members.mapNotNull { f ->
            readCharacterBytes(f)?.let { runCatching { CharacterCard.parse(it).copy(avatar = f) }.getOrNull() }?.let { f to it }
        }.toMap()
        _uiState.update { it.copy(group = group, members = group.members.mapNotNull(loadedCharacters::get)) }
    }

    /** Shows chat [fileName], or a new chat when it is null; an empty chat gets the narrator's intro and the first messages. */
    private fun openChat(group: Group, fileName: String?) {
        stopGeneration()
        turnJob = viewModelScope.launch {
            val messages = fileName?.let { groupStorage.loadChat(group.id, it) }.orEmpty()
            lastSpeakerFileName = messages.lastOrNull { it.speakerFileName != null }?.speakerFileName
            _uiState.update { it.copy(messages = messages, chatFileName = fileName ?: "${System.currentTimeMillis()}.jsonl") }
            if (messages.isEmpty()) generateFirstMessages(group)
        }
    }

    fun selectChat(fileName: String) {
        _uiState.update { it.copy(dialog = null) }
        _uiState.value.group?.let { openChat(it, fileName) }
    }

    fun createNewChat() {
        _uiState.update { it.copy(dialog = null) }
        _uiState.value.group?.let { openChat(it, null) }
    }

    // ---- Sending and generating ----

    fun updateInput(text: String) = _uiState.update { it.copy(inputText = text) }

    /** Sends the input and streams the replies of the members the activation strategy chooses. */
    fun sendMessage() {
        val state = _uiState.value
        val group = state.group ?: return
        val chat = state.chatFileName ?: return
        if (state.inputText.isBlank() || state.isGenerating || state.isSending) return
        _uiState.update { it.copy(isSending = true, errorText = null) }
        turnJob = viewModelScope.launch { sendUserMessage(state.inputText.trim(), group, chat) }
    }

    /** The reply of member [fileName] (the manual strategy's choice), or the narrator's when it is null. */
    fun triggerResponse(fileName: String?) {
        val group = _uiState.value.group ?: return
        if (_uiState.value.isGenerating) return
        turnJob = viewModelScope.launch {
            if (fileName == null) generateNarratorMessage(group) else respond(group, fileName)
        }
    }

    /** Stops the turn; the message on its way is dropped. */
    fun stopGeneration() {
        turnJob?.cancel()
        generationJob?.cancel()
        generationJob = null
        _uiState.update { it.copy(isGenerating = false, isSending = false, streamingText = "", statusText = "") }
    }

    /** Streams the replies of the members [responders] chooses for the chat [messages], one after another. */
    internal suspend fun generateResponses(group: Group, messages: List<GroupChatMessage>) {
        for (fileName in responders(group, messages.lastOrNull()?.text.orEmpty())) respond(group, fileName)
    }

    /**
     * Who replies to [lastText]: 0 natural — the members it names, else one picked by talkativeness;
     * 1 every member in turn; 2 manual — none (the user picks); 3 one member at random.
     */
    internal fun responders(group: Group, lastText: String): List<String> {
        val members = group.enabledMembers.filter { it in loadedCharacters }
        if (members.isEmpty()) return emptyList()
        return when (group.activationStrategy) {
            1 -> members
            2 -> emptyList()
            3 -> listOf(members.random())
            else -> members.filter { lastText.contains(loadedCharacters.getValue(it).name, ignoreCase = true) }
                .ifEmpty { listOf(pickByTalkativeness(members)) }
        }
    }

    /**
     * A member picked at random, weighted by talkativeness; the last speaker only when no one else
     * can speak. With every weight zero, each has the same chance.
     */
    internal fun pickByTalkativeness(members: List<String>): String {
        val candidates = members.filter { it != lastSpeakerFileName }.ifEmpty { members }
        val weights = candidates.map { loadedCharacters[it]?.talkativeness?.coerceAtLeast(0f) ?: 0f }
        if (weights.sum() <= 0f) return candidates.random()
        var roll = Random.nextFloat() * weights.sum()
        val weighted = candidates.zip(weights).filter { it.second > 0f }
        return weighted.firstOrNull { roll -= it.second; roll < 0f }?.first ?: weighted.last().first
    }

    private suspend fun respond(group: Group, fileName: String) {
        val character = loadedCharacters[fileName] ?: return
        val chat = _uiState.value.chatFileName ?: return
        speak(group, character, "Write only ${character.name}'s next reply.") { b, config, preset, oai ->
            streamCharacterMessage(b.prompt, config, preset, b.stopSequences, b.oaiMessages, oai, character, personaName, fileName, group, chat)
        }
        lastSpeakerFileName = fileName
    }

    internal suspend fun generateFirstMessageFor(group: Group, character: Character, memberFileName: String) {
        val chat = _uiState.value.chatFileName ?: return
        val greeting = character.firstMessage.takeIf { it.isNotBlank() }?.let { " Their usual greeting: $it" }.orEmpty()
        speak(group, character, "Write ${character.name}'s first message in this scene.$greeting") { b, config, preset, oai ->
            streamFirstMessage(b.prompt, config, preset, b.stopSequences, b.oaiMessages, oai, character, personaName, memberFileName, group, chat)
        }
    }

    internal suspend fun generateNarratorMessage(group: Group) {
        val chat = _uiState.value.chatFileName ?: return
        val cast = _uiState.value.members.joinToString("\n") { "${it.name}: ${it.description}" }
        val narrator = Character(NARRATOR, description = "The narrator of the scene, who never speaks for its characters.\n$cast")
        speak(group, narrator, "Narrate the scene in a few sentences.") { b, config, preset, oai ->
            streamNarratorMessage(b.prompt, config, preset, b.oaiMessages, oai, group, chat)
        }
    }

    /**
     * Streams [speaker]'s message through [send] with its prompt: the chat so far (each message under
     * its speaker's name), the group's lore, and a note at the end with the members, the group prompt,
     * the chat style and [task]; it waits until the stream ends.
     */
    private suspend fun speak(
        group: Group,
        speaker: Character,
        task: String,
        send: suspend (BuiltPrompt, ApiConfiguration, TextGenPreset, OaiPreset?) -> Unit,
    ) {
        _uiState.update { it.copy(isGenerating = true, statusText = speaker.name, streamingText = "", errorText = null) }
        val config = localRepository.apiConfiguration.first()
        val textGen = localRepository.selectedPreset(PresetStorage.TEXTGEN)
        val oai = if (config.mainApi == "openai") localRepository.selectedPreset(PresetStorage.OAI) else null
        val contextSize = oai?.contextSize ?: textGen.contextSize
        val history = _uiState.value.messages.filter { it.text.isNotBlank() && it.imagePath == null }
            .map { ChatMessage(content = it.text, isUser = it.isUser) to it.speakerName }
        val names = _uiState.value.members.map { it.name }
        val personas = localRepository.personas()
        val built = buildPrompt(
            PromptParts(
                character = speaker,
                userName = personaName,
                persona = personas.personas.find { it.id == personas.activeId },
                messages = history.map { it.first },
                speakerNames = history.filter { !it.first.isUser }.associate { it.first.id to it.second },
                worldInfo = lore(group, history.map { it.first.content }, contextSize),
                authorsNote = listOf("[Group chat of ${names.joinToString()}.]", group.prompt, STYLES.getOrElse(group.chatStyle) { "" }, task)
                    .filter { it.isNotBlank() }.joinToString("\n"),
                authorsNoteDepth = 0,
                systemPrompt = localRepository.systemPrompt(),
                context = localRepository.selectedPreset(PresetStorage.CONTEXT),
                instruct = localRepository.instructPreset(),
                oai = oai,
                contextSize = contextSize,
                maxTokens = oai?.maxTokens ?: textGen.maxNewTokens,
            ),
        )
        // The model stops where another member would speak.
        val stops = built.stopSequences + (names + NARRATOR - speaker.name).map { "\n$it:" }
        val job = viewModelScope.launch { send(built.copy(stopSequences = stops), config, textGen, oai) }
        generationJob = job
        job.join()
    }

    /**
     * The members' lorebooks (each card's "world") entries that [messages] activate, with the group's
     * world book as an entry that is always on, in [LoreOrderComparator] order.
     */
    private suspend fun lore(group: Group, messages: List<String>, contextSize: Int): List<WorldInfoEntry> {
        val worlds = _uiState.value.members.map { it.world }.filter { it.isNotBlank() }
        val entries = loreBookStorage.list().filter { it.name in worlds || it.fileId in worlds }.flatMap { loreBookStorage.entries(it.fileId) }
        val active = if (entries.isEmpty()) entries else activateWorldInfo(entries, loreBookStorage.settings(), messages, contextSize)
        val book = group.worldBook.takeIf { it.isNotBlank() }?.let { WorldInfoEntry("group", emptyList(), emptyList(), it, constant = true) }
        return (active + listOfNotNull(book)).sortedWith(LoreOrderComparator())
    }

    /**
     * [text] as [characterName]'s message: cut where the model goes on as the user ("Persona:" at a
     * line start), without a leading "Name:" of the speaker.
     */
    internal fun cleanResponse(text: String, characterName: String, personaName: String): String {
        val cut = listOf(personaName, "{{user}}").map { text.indexOf("\n$it:") }.filter { it >= 0 }.minOrNull() ?: text.length
        return text.substring(0, cut).trim().removePrefix("$characterName:").trim()
    }

    // ---- Menu ----

    fun showEditGroup() {
        viewModelScope.launch { _uiState.update { it.copy(characters = characterStorage.search(), dialog = GroupChatDialog.EditGroup) } }
    }

    fun showPromptEditor() = _uiState.update { it.copy(dialog = GroupChatDialog.Prompt) }
    fun showWorldBookEditor() = _uiState.update { it.copy(dialog = GroupChatDialog.WorldBook) }

    fun showChatSelector() {
        val group = _uiState.value.group ?: return
        viewModelScope.launch { _uiState.update { it.copy(chatFiles = groupStorage.chats(group.id), dialog = GroupChatDialog.Chats) } }
    }

    fun dismissDialog() = _uiState.update { it.copy(dialog = null) }

    fun setChatStyle(style: Int) = updateGroup { it.copy(chatStyle = style) }
    fun setActivationStrategy(strategy: Int) = updateGroup { it.copy(activationStrategy = strategy) }
    fun setGroupPrompt(prompt: String) = updateGroup { it.copy(prompt = prompt) }
    fun setWorldBook(text: String) = updateGroup { it.copy(worldBook = text) }
    fun editGroup(name: String, members: List<String>) = updateGroup { it.copy(name = name.trim(), members = members) }

    /** Shows and stores the group as [change] makes it (reading the members' cards again). */
    private fun updateGroup(change: (Group) -> Group) {
        val group = _uiState.value.group?.let(change) ?: return
        _uiState.update { it.copy(group = group, dialog = null) }
        viewModelScope.launch {
            groupStorage.saveGroup(group)
            setGroup(group)
        }
    }

    // ---- Scanlore ----

    /** Asks the model for world-book entries from the recent messages; they wait for confirmation. */
    fun scanLore() {
        val state = _uiState.value
        if (state.group == null || state.isScanning) return
        _uiState.update { it.copy(isScanning = true, scanDone = false, pendingLore = emptyList()) }
        viewModelScope.launch {
            val transcript = state.messages.takeLast(20).joinToString("\n") { "${it.speakerName.ifBlank { personaName }}: ${it.text}" }
            val reply = Ref.ObjectRef<String>().apply { element = "" }
            llmRepository.generate(scanlorePrompt(transcript), localRepository.apiConfiguration.first(), localRepository.selectedPreset(PresetStorage.TEXTGEN), emptyList(), null, null)
                .collect(ScanloreResponseCollector(reply))
            _uiState.update { it.copy(pendingLore = listedLines(reply.element), scanDone = true) }
        }
    }

    /** Adds [entries] to the group's world book. */
    fun confirmLore(entries: List<String>) {
        val state = _uiState.value
        val group = state.group ?: return
        val chat = state.chatFileName ?: return
        viewModelScope.launch { appendScanloreEntries(entries, group, chat) }
    }

    fun dismissLore() = _uiState.update { it.copy(isScanning = false, pendingLore = emptyList()) }

    // ---- Scene image ----

    /** Generates an image of the scene (the members and the last messages) and adds it to the chat. */
    fun generateGroupSceneImage() {
        val state = _uiState.value
        val group = state.group ?: return
        val chat = state.chatFileName ?: return
        if (state.isGeneratingImage || state.isGenerating) return
        _uiState.update { it.copy(isGeneratingImage = true, errorText = null) }
        viewModelScope.launch {
            val scene = state.messages.filter { it.imagePath == null }.takeLast(3).joinToString(" ") { it.text }
            val result = Ref.ObjectRef<String?>()
            imageGenRepository.generateImage("${state.members.joinToString { it.name }}. $scene")
                .collect(GroupSceneImageCollector(result))
            val path = result.element?.let { withContext(Dispatchers.IO) { saveGroupSceneImage(it, group) } }
            val message = path?.let { GroupChatMessage("", isUser = false, isNarrator = true, speakerName = NARRATOR, imagePath = it) }
            _uiState.update {
                it.copy(isGeneratingImage = false, messages = it.messages + listOfNotNull(message), errorText = if (path == null) context.getString(R.string.configure_under_settings_image_generation) else null)
            }
            message?.let { groupStorage.appendMessage(group.id, chat, it) }
        }
    }

    private companion object {
        const val NARRATOR = "Narrator"
        /** The prompt's line for each chat style. */
        val STYLES = listOf("Reply with dialogue only.", "Role-play: write actions between asterisks along with the dialogue.")
    }
}
