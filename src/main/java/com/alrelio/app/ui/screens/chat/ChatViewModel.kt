package com.alrelio.app.ui.screens.chat

import android.content.Context
import android.net.Uri
import android.provider.Settings
import android.util.Base64
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrelio.app.GenerationService
import com.alrelio.app.data.local.CardExtensionSettings
import com.alrelio.app.data.local.GroupStorage
import com.alrelio.app.data.local.PresetStorage
import com.alrelio.app.data.local.SettingsDataStore
import com.alrelio.app.data.local.SpriteStorage
import com.alrelio.app.data.local.autoContinue
import com.alrelio.app.data.local.db.dao.CharacterDao
import com.alrelio.app.data.local.safeFileName
import com.alrelio.app.data.repository.BackgroundRepository
import com.alrelio.app.data.repository.ForgeRepository
import com.alrelio.app.data.repository.ImageGenRepository
import com.alrelio.app.data.repository.LlmRepository
import com.alrelio.app.data.repository.LocalRepository
import com.alrelio.app.device.DeviceAppLauncher
import com.alrelio.app.device.LocalToolAction
import com.alrelio.app.device.LocalToolExecutor
import com.alrelio.app.device.LocalToolPlan
import com.alrelio.app.device.ScreenContextAccessibilityService
import com.alrelio.app.di.NetworkModule
import com.alrelio.app.domain.model.ApiConfiguration
import com.alrelio.app.domain.model.Character
import com.alrelio.app.domain.model.ChatMessage
import com.alrelio.app.domain.model.QuickReplyButton
import com.alrelio.app.domain.model.StreamEvent
import com.alrelio.app.domain.model.TtsConfig
import com.alrelio.app.domain.model.WorldInfoEntry
import com.alrelio.app.domain.model.activateWorldInfo
import com.alrelio.app.domain.usecase.PromptParts
import com.alrelio.app.domain.usecase.SummarizeHistoryUseCase
import com.alrelio.app.domain.usecase.buildPrompt
import com.alrelio.app.domain.usecase.substituteNames
import com.alrelio.app.extensions.ExtensionEvent
import com.alrelio.app.extensions.ExtensionManager
import com.alrelio.app.extensions.JsExtensionHost
import com.alrelio.app.extensions.builtin.RegexRule
import com.alrelio.app.openclaw.OpenClawConfig
import com.alrelio.app.openclaw.OpenClawRepository
import com.alrelio.app.ui.audio.CompanionVoiceOutputProvider
import com.alrelio.app.ui.audio.TtsManager
import com.alrelio.app.ui.screens.girlfriend.GirlfriendProactiveManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * One-to-one chat with a character: loads and saves its chat files, streams replies through the
 * configured LLM, and joins the extensions, voice, phone actions, memory, scanlore and the OpenClaw
 * gateway to the chat.
 * The screen hands in the character with [loadCharacter].
 */
@HiltViewModel
open class ChatViewModel @Inject constructor(
    @ApplicationContext internal val context: Context,
    private val localRepository: LocalRepository,
    private val llmRepository: LlmRepository,
    internal val forgeRepository: ForgeRepository,
    private val imageGenRepository: ImageGenRepository,
    private val backgroundRepository: BackgroundRepository,
    internal val extensionManager: ExtensionManager,
    private val ttsManager: TtsManager,
    internal val voiceOutputProvider: CompanionVoiceOutputProvider,
    internal val settingsDataStore: SettingsDataStore,
    private val characterDao: CharacterDao,
    private val spriteStorage: SpriteStorage,
    private val summarizeHistoryUseCase: SummarizeHistoryUseCase,
    internal val groupStorage: GroupStorage,
    private val cardExtensionSettings: CardExtensionSettings,
    private val openclawRepository: OpenClawRepository,
) : ViewModel() {
    internal val _uiState = MutableStateFlow(ChatUiState())
    val uiState: StateFlow<ChatUiState> = _uiState.asStateFlow()

    /** Companion ("pure chat") mode skips every extension path; the companion screen's model turns it on. */
    internal open val pureChatMode: Boolean get() = false

    internal var autoContinueEnabled = false
    internal var autoContinueMinLength = 200
    internal var autoContinueCount = 0
    internal var memoryEnabled = true
    internal var ttsConfig: TtsConfig? = null
    internal var ttsAutoPlay = false
    internal var girlfriendAutomationEnabled = false
    internal var automationJob: Job? = null
    internal var generationJob: Job? = null
    internal var suppressToolFallbackOnce = false
    internal var _currentConfig: ApiConfiguration? = null
    internal var _currentGeminiKey = ""
    internal var _currentWorldBook = ""
    internal var _currentUserName = "User"
    internal var openClawConfig = OpenClawConfig()
    internal val lipSync = LipSyncSmoother()
    internal val localToolExecutor = LocalToolExecutor(context, settingsDataStore)
    internal val deviceAppLauncher = DeviceAppLauncher(context)

    /** Quick-reply taps; [QuickReplyCollector] sends them when the chat can take one. */
    internal val quickReplyTaps = MutableSharedFlow<QuickReplyButton>(extraBufferCapacity = 1)

    /** Alternatives per message index (the shown one is the message itself). */
    private val swipes = mutableMapOf<Int, MutableList<String>>()
    private val swipeIndex = mutableMapOf<Int, Int>()
    private var memorySummary = ""
    /** How many of the open chat's first messages the memory summary has taken in (0 after opening it). */
    private var summarizedCount = 0
    private var cardScripts = emptyList<RegexRule>()
    private val saveLock = Mutex()
    private val host: JsExtensionHost get() = extensionManager.jsExtensionHost

    init {
        collect(localRepository.apiConfiguration, ApiConfigCollector(this))
        collect(settingsDataStore.autoContinue, AutoContinueCollector(this))
        collect(settingsDataStore.memoryEnabled, MemoryEnabledCollector(this))
        collect(settingsDataStore.ttsConfig, TtsConfigCollector(this))
        collect(settingsDataStore.girlfriendAutomationEnabled, GirlfriendAutomationCollector(this))
        collect(openclawRepository.config, OpenClawConfigCollector(this))
        collect(host.headerButtons, HeaderButtonsCollector(this))
        collect(host.menus, MenusCollector(this))
        collect(host.actions, AllActionsCollector(this))
        collect(host.editDialogRequest, EditDialogCollector(this))
        collect(host.messageHeaders, ExtensionHeadersCollector(this))
        collect(extensionManager.quickReply.activeButtons, NativeButtonsCollector(this))
        collect(extensionManager.jsButtonSets, JsQuickReplySetsCollector(this))
        collect(quickReplyTaps, QuickReplyCollector(this))
        val or = BooleanOrCombiner()
        collect(combine(voiceOutputProvider.isSpeaking, ttsManager.isSpeaking) { chat, manual -> or(chat, manual) }, SpeakingStateCollector(this))
        collect(voiceOutputProvider.lipSyncLevel, LipSyncCollector(this))
        collect(GirlfriendProactiveManager.injected, ProactiveMessageCollector(this))
        collect(_uiState, GenerationServiceCollector(Ref.BooleanRef(), this))
        if (!pureChatMode) bindExtensionCallbacks()
    }

    private fun <T> collect(flow: Flow<T>, collector: FlowCollector<T>) {
        viewModelScope.launch { flow.collect(collector) }
    }

    /** The JS host's request slots point at this chat until it is cleared. */
    private fun bindExtensionCallbacks() {
        host.sendMessageCallback = { text -> sendMessage(text) }
        host.hiddenGenerateCallback = { prompt, id ->
            viewModelScope.launch { BindExtensionHiddenGenerateCallback(this@ChatViewModel, prompt, id).invoke(this) }
        }
        host.imageGenerateCallback = { prompt, options, id ->
            viewModelScope.launch { BindExtensionImageGenerateCallback(this@ChatViewModel, prompt, options, id).invoke(this) }
        }
        host.getAvailableModelsCallback = { id ->
            viewModelScope.launch { BindExtensionGetModelsCallback(this@ChatViewModel, id).invoke(this) }
        }
        host.setCurrentModelCallback = { name, id ->
            viewModelScope.launch { BindExtensionSetModelCallback(this@ChatViewModel, name, id).invoke(this) }
        }
        host.insertMessageCallback = { content, options ->
            viewModelScope.launch { BindExtensionInsertMessageCallback(this@ChatViewModel, content, options).invoke(this) }
        }
    }

    override fun onCleared() {
        if (!pureChatMode) {
            host.sendMessageCallback = null
            host.hiddenGenerateCallback = null
            host.imageGenerateCallback = null
            host.getAvailableModelsCallback = null
            host.setCurrentModelCallback = null
            host.insertMessageCallback = null
        }
        // A reply still streaming ends with the chat; its foreground service goes with it (another
        // chat's stays: the companion settings screen has a model of its own).
        if (_uiState.value.isGenerating) GenerationService.stop(context)
        super.onCleared()
    }

    // ---- Opening a chat ----

    /** Opens [avatar]'s latest chat, or a new one with the card's greeting. */
    fun loadCharacter(avatar: String) {
        if (_uiState.value.character?.avatar == avatar) return
        viewModelScope.launch {
            val character = localRepository.getCharacter(avatar) ?: return@launch
            _currentUserName = localRepository.userName()
            cardScripts = cardRegexScripts(character)
            _currentWorldBook = groupStorage.getGroupsForCharacter(avatar).firstOrNull()?.worldBook.orEmpty()
            val chats = localRepository.chats(character)
            _uiState.update {
                it.copy(
                    character = character, chats = chats, hasWorldInfo = character.world.isNotBlank() || _currentWorldBook.isNotBlank(),
                    backgroundPath = backgroundRepository.background(avatar)?.path,
                    askCardScripts = !pureChatMode && cardScripts.isNotEmpty() && avatar !in cardExtensionSettings.cards.value,
                )
            }
            host.setCharacter(avatar)
            chats.firstOrNull()?.let { selectChat(it.fileName) } ?: newChat()
            updateAvatarState()
        }
    }

    /** Opens the character's chat [fileName]. */
    fun selectChat(fileName: String) {
        val character = _uiState.value.character ?: return
        viewModelScope.launch {
            val messages = localRepository.loadChat(character, fileName)
            swipes.clear(); swipeIndex.clear()
            memorySummary = memoryFile(fileName).takeIf { it.exists() }?.readText().orEmpty()
            summarizedCount = 0
            _uiState.update { it.copy(messages = messages, currentChatFileName = fileName, errorMessage = null, error = null) }
            pushExtensionContext()
            updateContextEstimate()
        }
    }

    /** Starts a new chat with the card's first message; its alternate greetings are the swipes. */
    fun newChat() {
        val character = _uiState.value.character ?: return
        val fileName = "${character.name} - ${System.currentTimeMillis()}.jsonl"
        swipes.clear(); swipeIndex.clear()
        memorySummary = ""
        summarizedCount = 0
        val greetings = (listOf(character.firstMessage) + character.alternateGreetings).filter { it.isNotBlank() }.map(::substitute)
        val messages = greetings.take(1).map { ChatMessage(content = it, isUser = false) }
        if (greetings.size > 1) swipes[0] = greetings.toMutableList()
        _uiState.update { it.copy(messages = messages, currentChatFileName = fileName) }
        pushExtensionContext()
        val saving = saveCurrentChat()
        viewModelScope.launch {
            saving?.join()
            _uiState.update { it.copy(chats = localRepository.chats(character)) }
        }
    }

    /** Streams an opening message for a card that has none, then adds it to the chat. */
    fun generateOpeningMessage() {
        if (_uiState.value.isGenerating || _uiState.value.character == null) return
        _uiState.update { it.copy(isGenerating = true, streamingText = "", firstMessageError = null) }
        generationJob = viewModelScope.launch {
            stream(emptyList()).collect(ChatViewModelFirstMessageCollector(this@ChatViewModel))
            val text = substitute(trimMultiTurn(_uiState.value.streamingText))
            if (_uiState.value.firstMessageError == null && text.isNotBlank()) {
                _uiState.update { it.copy(messages = it.messages + ChatMessage(content = text, isUser = false), streamingText = "") }
                saveCurrentChat()
            }
            generationJob = null
        }
    }

    private fun substitute(text: String): String = substituteNames(text, _currentUserName, _uiState.value.character?.name.orEmpty())

    internal fun storageKey(): String = _uiState.value.character?.avatar.orEmpty()

    /** Writes the open chat to its file. */
    internal fun saveCurrentChat(): Job? {
        val state = _uiState.value
        val character = state.character ?: return null
        val fileName = state.currentChatFileName ?: return null
        // Saves take the lock in the order they were asked for, so an older state never lands last.
        return viewModelScope.launch { saveLock.withLock { localRepository.saveChat(character, fileName, state.messages, _currentUserName) } }
    }

    fun renameChat(fileName: String, newName: String) {
        val character = _uiState.value.character ?: return
        val newFileName = safeFileName(newName).ifBlank { return }.let { if (it.endsWith(".jsonl")) it else "$it.jsonl" }
        viewModelScope.launch {
            localRepository.renameChat(character, fileName, newFileName)
            memoryFile(fileName).renameTo(memoryFile(newFileName))
            if (_uiState.value.currentChatFileName == fileName) _uiState.update { it.copy(currentChatFileName = newFileName) }
            _uiState.update { it.copy(chats = localRepository.chats(character)) }
        }
    }

    /** Deletes the open chat, its memory and extension variables, then opens the next one (or a new chat). */
    fun deleteCurrentChat() {
        val character = _uiState.value.character ?: return
        val fileName = _uiState.value.currentChatFileName ?: return
        DeleteCurrentChatAction(this, fileName).run()
        viewModelScope.launch {
            localRepository.deleteChat(character, fileName)
            memoryFile(fileName).delete()
            val chats = localRepository.chats(character)
            _uiState.update { it.copy(chats = chats) }
            chats.firstOrNull()?.let { selectChat(it.fileName) } ?: newChat()
        }
    }

    fun deleteCharacter(onDone: () -> Unit) {
        val avatar = storageKey().ifBlank { return }
        viewModelScope.launch {
            localRepository.deleteCharacter(avatar)
            onDone()
        }
    }

    fun toggleSearch() = _uiState.update { it.copy(searchActive = !it.searchActive, searchQuery = "") }
    fun setSearchQuery(query: String) = _uiState.update { it.copy(searchQuery = query) }
    fun setHideThinking(hide: Boolean) = _uiState.update { it.copy(hideThinking = hide) }

    fun setBackground(uri: Uri) {
        val avatar = storageKey().ifBlank { return }
        viewModelScope.launch { _uiState.update { it.copy(backgroundPath = backgroundRepository.saveBackground(avatar, uri).path) } }
    }

    // ---- Sending and generating ----

    /**
     * Sends the user's [text] (through the extensions' input rules) and streams the reply; a tool
     * request goes to the OpenClaw gateway instead while auto-invoke is on (asked first with confirm-all).
     */
    fun sendMessage(text: String) {
        if (text.isBlank() || _uiState.value.isGenerating || _uiState.value.character == null) return
        val content = if (pureChatMode) text else applyCardScripts(extensionManager.processInput(text)) { it.applyToInput }
        autoContinueCount = 0
        _uiState.update { it.copy(messages = it.messages + ChatMessage(content = content, isUser = true)) }
        saveCurrentChat()
        when {
            !openclawRepository.handles(openClawConfig, content) -> generate()
            openClawConfig.confirmAll -> _uiState.update { it.copy(pendingOpenClawRequest = content) }
            else -> runOpenClawRequest(content)
        }
    }

    /** Runs [request] on the OpenClaw gateway; its result joins the chat as a tool message. */
    private fun runOpenClawRequest(request: String) {
        _uiState.update { it.copy(pendingOpenClawRequest = null, localToolExecuting = true) }
        viewModelScope.launch {
            try {
                insertNarratorMessage("* [工具] ${openclawRepository.runRequest(request)} *")
            } finally {
                _uiState.update { it.copy(localToolExecuting = false) }
            }
        }
    }

    fun confirmOpenClawRequest() = _uiState.value.pendingOpenClawRequest?.let { runOpenClawRequest(it) }

    internal fun sendQuickReply(button: QuickReplyButton) = sendMessage(button.message)

    /** Sends [text] as a user turn the chat does not show, then streams the reply. */
    internal fun sendHiddenUserTurn(text: String) = generate(hiddenUserTurn = text)

    /** Streams a reply to the chat so far into [GenerateResponseCollector]. */
    private fun generate(hiddenUserTurn: String? = null) {
        _uiState.update { it.copy(isGenerating = true, streamingContent = "", streamingThinking = "", errorMessage = null) }
        updateAvatarState()
        generationJob = viewModelScope.launch {
            val extra = hiddenUserTurn?.let { listOf(ChatMessage(content = it, isUser = true)) }.orEmpty()
            stream(_uiState.value.messages + extra).collect(GenerateResponseCollector(pureChatMode, this@ChatViewModel))
        }
    }

    /** Streams a further reply after the last one into [ContinueGenerationCollector]. */
    internal fun continueGeneration() {
        if (_uiState.value.character == null) return
        _uiState.update { it.copy(isGenerating = true, accumulated = "", accumulatedThinking = "", error = null) }
        generationJob = viewModelScope.launch {
            stream(_uiState.value.messages).collect(ContinueGenerationCollector(this@ChatViewModel))
        }
    }

    /** Stops the reply on its way; what has arrived is kept as the reply. */
    fun stopGeneration() {
        generationJob?.cancel()
        generationJob = null
        val state = _uiState.value
        val partial = state.streamingContent.ifBlank { state.accumulated }
        _uiState.update {
            it.copy(
                isGenerating = false, streamingContent = "", streamingThinking = "", accumulated = "", accumulatedThinking = "",
                messages = if (partial.isBlank()) it.messages else it.messages + ChatMessage(content = partial, isUser = false),
            )
        }
        if (!pureChatMode) extensionManager.emit(ExtensionEvent.GENERATION_STOPPED)
        saveCurrentChat()
        updateAvatarState()
    }

    /**
     * The LLM stream for a prompt over [messages]: the card, the active persona, the selected presets
     * (the chat-completion preset when the backend takes messages), the world info the recent
     * messages activate, the author's note and the memory summary.
     */
    private suspend fun stream(messages: List<ChatMessage>): Flow<StreamEvent> {
        val character = _uiState.value.character!!
        val config = config()
        val textGen = localRepository.selectedPreset(PresetStorage.TEXTGEN)
        val oai = if (config.mainApi == "openai") localRepository.selectedPreset(PresetStorage.OAI) else null
        val contextSize = oai?.contextSize ?: textGen.contextSize
        val personas = localRepository.personas()
        val built = buildPrompt(
            PromptParts(
                character = character,
                userName = _currentUserName,
                persona = personas.personas.find { it.id == personas.activeId },
                messages = messages,
                worldInfo = worldInfo(messages, contextSize),
                authorsNote = settingsDataStore.globalAuthorsNoteContent.first(),
                authorsNoteDepth = settingsDataStore.globalAuthorsNoteDepth.first(),
                authorsNoteInterval = settingsDataStore.globalAuthorsNoteInterval.first(),
                authorsNotePosition = settingsDataStore.globalAuthorsNotePosition.first(),
                authorsNoteRole = settingsDataStore.globalAuthorsNoteRole.first(),
                memorySummary = listOf(if (memoryEnabled) memorySummary else "", companionPrompt()).filter { it.isNotBlank() }.joinToString("\n\n"),
                systemPrompt = localRepository.systemPrompt(),
                context = localRepository.selectedPreset(PresetStorage.CONTEXT),
                instruct = localRepository.instructPreset(),
                oai = oai,
                contextSize = contextSize,
                maxTokens = oai?.maxTokens ?: textGen.maxNewTokens,
                noSpeakForUser = settingsDataStore.noSpeakForUser.first(),
            ),
        )
        return llmRepository.generate(built.prompt, config, textGen, built.stopSequences, built.oaiMessages, oai)
    }

    /** What the companion's prompt adds beside the memory summary (its reply format, memories); none in the chat. */
    internal open suspend fun companionPrompt(): String = ""

    /** The model's full reply to the chat so far plus [hiddenUserTurn], which the chat does not show or keep; empty when it failed. */
    internal suspend fun generateAside(hiddenUserTurn: String): String {
        val result = Ref.ObjectRef<String>().apply { element = "" }
        stream(_uiState.value.messages + ChatMessage(content = hiddenUserTurn, isUser = true)).collect(HiddenGenerateCollector(result))
        return result.element
    }

    /**
     * The entries of the character's lorebook (the card's "world") that [messages] activate, with the
     * world book of the character's group (what scanlore added) as an entry that is always on.
     */
    private suspend fun worldInfo(messages: List<ChatMessage>, contextSize: Int): List<WorldInfoEntry> {
        val worldName = _uiState.value.character?.world.orEmpty()
        val book = localRepository.lorebooks().find { it.name == worldName || it.fileId == worldName }
        val groupBook = _currentWorldBook.takeIf { it.isNotBlank() }?.let { WorldInfoEntry("group", emptyList(), emptyList(), it, constant = true) }
        val entries = book?.let { localRepository.lorebookEntries(it.fileId) }.orEmpty() + listOfNotNull(groupBook)
        return if (entries.isEmpty()) entries
        else activateWorldInfo(entries, localRepository.worldInfoSettings(), messages.map { it.content }, contextSize)
    }

    /** [text] up to where the model starts speaking for the user ("User:" at a line start). */
    internal fun trimMultiTurn(text: String): String {
        val cut = listOf(_currentUserName, "{{user}}").map { "\n$it:" }.map { text.indexOf(it) }.filter { it >= 0 }.minOrNull()
        return (if (cut == null) text else text.substring(0, cut)).trim()
    }

    /** [text] without tool and search logs the model imitated (the chat writes those itself). */
    internal fun stripImitatedToolLogs(text: String): String = text
        .replace(Regex("\\[真实联网搜索结果][\\s\\S]*?(\\n\\s*\\n|$)"), "")
        .replace(Regex("(?m)^\\s*\\* \\[(工具|绘图)].*\\*\\s*$\\n?"), "")
        .trim()

    internal fun updateContextEstimate() = _uiState.update { s ->
        s.copy(contextTokens = s.messages.sumOf { extensionManager.tokenCounter.estimateTokens(it.content) })
    }

    /** The avatar's state for what the chat is doing now. */
    internal fun updateAvatarState() = _uiState.update {
        it.copy(avatarState = when { it.isGenerating -> "thinking"; it.isTtsSpeaking -> "speaking"; else -> "idle" })
    }

    internal fun handleAvatarTap() = _uiState.update { it.copy(motion = "tap", avatarRequestToken = it.avatarRequestToken + 1) }

    // ---- Messages: edit, delete, regenerate, swipes ----

    fun startEdit(index: Int) = _uiState.update { it.copy(editingIndex = index) }
    fun cancelEdit() = _uiState.update { it.copy(editingIndex = null) }

    fun editMessage(index: Int, text: String) {
        _uiState.update { s ->
            s.copy(editingIndex = null, messages = s.messages.mapIndexed { i, m -> if (i == index) m.copy(content = text, originalContent = null) else m })
        }
        swipes[index]?.let { list -> list[swipeIndex[index] ?: 0] = text }
        saveCurrentChat()
    }

    fun deleteMessage(index: Int) {
        _uiState.update { s -> s.copy(messages = s.messages.filterIndexed { i, _ -> i != index }) }
        // The alternatives of later messages move up with them.
        listOf(swipes, swipeIndex).forEach { map ->
            @Suppress("UNCHECKED_CAST")
            (map as MutableMap<Int, Any>).apply {
                remove(index)
                keys.filter { it > index }.sorted().forEach { k -> put(k - 1, remove(k)!!) }
            }
        }
        saveCurrentChat()
    }

    /** Replaces the reply at [index] (the last one) with a new one; [keepAsSwipe] keeps the old one as an alternative. */
    fun regenerate(index: Int, keepAsSwipe: Boolean) {
        val state = _uiState.value
        if (state.isGenerating || index != state.messages.lastIndex || state.messages[index].isUser) return
        if (keepAsSwipe) {
            val list = swipes.getOrPut(index) { mutableListOf(state.messages[index].content) }
            swipeIndex[index] = list.size
        } else {
            swipes.remove(index); swipeIndex.remove(index)
        }
        _uiState.update { it.copy(messages = it.messages.dropLast(1)) }
        generateSwipe(index)
    }

    /** Streams a reply and keeps it as the newest alternative of message [index]. */
    private fun generateSwipe(index: Int) {
        generate()
        viewModelScope.launch {
            generationJob?.join()
            val reply = _uiState.value.messages.getOrNull(index)?.takeIf { !it.isUser } ?: return@launch
            swipes[index]?.let { list -> if (list.size == swipeIndex[index]) list += reply.content }
        }
    }

    fun getSwipeInfo(index: Int): SwipeInfo? = swipes[index]?.let { SwipeInfo(swipeIndex[index] ?: 0, it.size) }

    fun swipeLeft(index: Int) = showSwipe(index, (swipeIndex[index] ?: 0) - 1)

    /** Shows the next alternative; past the last one of the last reply, generates a new one. */
    fun swipeRight(index: Int, isLastAssistant: Boolean) {
        val count = swipes[index]?.size ?: 1
        val current = swipeIndex[index] ?: 0
        if (current + 1 < count) showSwipe(index, current + 1) else if (isLastAssistant) regenerate(index, keepAsSwipe = true)
    }

    private fun showSwipe(index: Int, to: Int) {
        val list = swipes[index] ?: return
        if (to !in list.indices) return
        swipeIndex[index] = to
        _uiState.update { s -> s.copy(messages = s.messages.mapIndexed { i, m -> if (i == index) m.copy(content = list[to]) else m }) }
        saveCurrentChat()
    }

    fun toggleHeaderButton(row: Int, key: String) = _uiState.update { s ->
        val pair = row to key
        s.copy(visibleHeaderButtons = if (pair in s.visibleHeaderButtons) s.visibleHeaderButtons - pair else s.visibleHeaderButtons + pair)
    }

    fun triggerExtensionAction(action: JsExtensionHost.HeaderAction) = host.triggerAction(action)
    fun answerEditDialog(text: String?) = host.answerEditDialog(text)

    internal fun insertNarratorMessage(text: String) {
        _uiState.update { it.copy(messages = it.messages + ChatMessage(content = text, isUser = false)) }
        saveCurrentChat()
    }

    // ---- Extensions ----

    private fun cardExtension(character: Character?, key: String) = (character?.cardData?.get("extensions") as? JsonObject)?.get(key)

    /**
     * The card's embedded scripts (`extensions.regex_scripts`) as regex rules: findRegex is "/pattern/flags"
     * or a plain pattern; placement 1 is the user's input, 2 the model's output.
     */
    private fun cardRegexScripts(character: Character): List<RegexRule> =
        (cardExtension(character, "regex_scripts") as? JsonArray).orEmpty().mapNotNull { it as? JsonObject }.map { s ->
            fun field(key: String) = (s[key] as? JsonPrimitive)?.contentOrNull.orEmpty()
            val slashed = Regex("^/(.*)/([a-z]*)$", RegexOption.DOT_MATCHES_ALL).find(field("findRegex"))?.groupValues
            val placement = (s["placement"] as? JsonArray).orEmpty().mapNotNull { (it as? JsonPrimitive)?.intOrNull }
            RegexRule(
                field("scriptName"), slashed?.get(1) ?: field("findRegex"), field("replaceString"),
                caseInsensitive = slashed?.get(2)?.contains('i') == true, applyToOutput = 2 in placement,
                applyToInput = 1 in placement, enabled = (s["disabled"] as? JsonPrimitive)?.booleanOrNull != true,
            )
        }

    /** [text] through the open card's embedded scripts that [applies] selects, while the user allows them. */
    private fun applyCardScripts(text: String, applies: (RegexRule) -> Boolean): String =
        if (cardExtensionSettings.cards.value[storageKey()] != true) text
        else cardScripts.filter { it.enabled && applies(it) }.fold(text) { acc, rule -> rule.applyTo(acc) }

    /** A reply through the built-in regex rules for AI output, then the card's allowed scripts. */
    internal fun processOutput(text: String): String = applyCardScripts(extensionManager.processOutput(text)) { it.applyToOutput }

    /** Records whether the open card's embedded scripts may run. */
    fun answerCardScripts(allowed: Boolean) {
        cardExtensionSettings.setAllowed(storageKey(), allowed)
        _uiState.update { it.copy(askCardScripts = false) }
    }

    /** Tells the JS host which chat its variables belong to. */
    internal fun pushExtensionContext() {
        _uiState.value.currentChatFileName?.let { host.setChat(storageKey(), it) }
    }

    /** Whether extension headers are kept with a saved chat (true once the chat has a file). */
    internal fun persistExtensionHeaders(): Boolean = _uiState.value.currentChatFileName != null

    /** The connection in use: the one collected, or the saved one before the first arrives. */
    private suspend fun config(): ApiConfiguration = _currentConfig ?: localRepository.apiConfiguration.first()

    /** The model's full reply to [prompt] alone, without the chat around it; empty when it failed. */
    internal suspend fun generateHidden(prompt: String): String {
        val result = Ref.ObjectRef<String>().apply { element = "" }
        llmRepository.generate(prompt, config(), localRepository.selectedPreset(PresetStorage.TEXTGEN), emptyList(), null, null)
            .collect(HiddenGenerateCollector(result))
        return result.element
    }

    internal suspend fun doHiddenGenerate(prompt: String, callbackId: String) {
        host.resolveCallback(callbackId, JsonPrimitive(generateHidden(prompt)).toString())
    }

    internal suspend fun doExtensionImageGenerate(prompt: String, optionsJson: String, callbackId: String) {
        val options = runCatching { NetworkModule.json.parseToJsonElement(optionsJson).jsonObject }.getOrNull()
        val image = Ref.ObjectRef<String>()
        imageGenRepository.generateImage(
            prompt, options?.get("width")?.jsonPrimitive?.intOrNull, options?.get("height")?.jsonPrimitive?.intOrNull,
        ).collect(DoExtensionImageGenerateCollector(image))
        val path = image.element?.let { SaveExtensionImageAction(this, it).run() }
        host.resolveCallback(callbackId, path?.let { JsonPrimitive(it).toString() } ?: "null")
    }

    internal suspend fun doExtensionGetModels(callbackId: String) {
        val models = runCatching { llmRepository.getAvailableModels(config()) }.getOrDefault(emptyList())
        host.resolveCallback(callbackId, buildJsonArray { models.forEach { add(JsonPrimitive(it.id)) } }.toString())
    }

    internal suspend fun doExtensionSetModel(modelName: String, callbackId: String) {
        localRepository.saveApiConfiguration(config().copy(currentModel = modelName))
        host.resolveCallback(callbackId, "true")
    }

    /** Adds a message a script wrote; options `{"isUser": true}` make it the user's. */
    internal suspend fun doExtensionInsertMessage(content: String, optionsJson: String) {
        val isUser = runCatching { NetworkModule.json.parseToJsonElement(optionsJson).jsonObject["isUser"]?.jsonPrimitive?.booleanOrNull }
            .getOrNull() ?: false
        _uiState.update { it.copy(messages = it.messages + ChatMessage(content = content, isUser = isUser)) }
        saveCurrentChat()
    }

    /** Stores a generated image (base64) in the character's gallery; returns its path under filesDir. */
    internal fun saveExtensionImage(base64: String): String {
        val path = "images/${safeFileName(_uiState.value.character?.name ?: "unknown")}/${System.currentTimeMillis()}.png"
        File(context.filesDir, path).apply { parentFile?.mkdirs() }.writeBytes(Base64.decode(base64.substringAfter("base64,"), Base64.DEFAULT))
        return path
    }

    /** The images of [characterName]'s gallery, newest first. */
    internal suspend fun collectCharacterImages(characterName: String): List<GalleryImage> = withContext(Dispatchers.IO) {
        val dir = File(context.filesDir, "images/${safeFileName(characterName)}")
        dir.listFiles().orEmpty().map { GalleryImage("images/${dir.name}/${it.name}", it.lastModified()) }
            .sortedWith(CharacterImagesByTimestampComparator<GalleryImage>())
    }

    // ---- Phone actions ----

    internal fun describeLocalTool(action: LocalToolAction): String = com.alrelio.app.device.describeLocalTool(action)

    /** The settings screen a reply asks the user to open, when it asks for screen-reading (accessibility) access. */
    internal fun detectPermissionPrompt(text: String): String? =
        Settings.ACTION_ACCESSIBILITY_SETTINGS.takeIf {
            ScreenContextAccessibilityService.instance == null && Regex("无障碍|accessibility", RegexOption.IGNORE_CASE).containsMatchIn(text)
        }

    /**
     * Runs [plan] (confirmed or allowed without confirmation). In the companion with full automation
     * on, an action that needs no confirmation is a step of the automation run.
     */
    internal fun executeLocalTool(plan: LocalToolPlan) {
        if (pureChatMode && girlfriendAutomationEnabled && !plan.requiresConfirmation) return executeAutomationAction(plan.action, plan.description)
        viewModelScope.launch { runToolNow(plan) }
    }

    private suspend fun runToolNow(plan: LocalToolPlan) {
        _uiState.update { it.copy(pendingLocalTool = null, localToolExecuting = true) }
        try {
            runLocalTool(plan, automationFollowUp = _uiState.value.automationActive)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            insertNarratorMessage("* [工具] ${e.message} *")
        } finally {
            _uiState.update { it.copy(localToolExecuting = false) }
        }
    }

    /**
     * Runs an action of the companion's automation run as its next step, at most [MAX_AUTOMATION_STEPS]
     * steps. Its result goes back to the model ([continueAutomation]); when the reply to it chooses
     * no further action (nor one waiting for confirmation), the run ends.
     */
    internal fun executeAutomationAction(action: LocalToolAction, description: String) {
        val step = _uiState.value.automationStep + 1
        if (step > MAX_AUTOMATION_STEPS) {
            stopAutomation()
            insertNarratorMessage("* [自动] 已执行 $MAX_AUTOMATION_STEPS 步，自动操作已停止 *")
            return
        }
        _uiState.update { it.copy(automationActive = true, automationStep = step) }
        automationJob = viewModelScope.launch {
            runToolNow(LocalToolPlan(action, description, false))
            generationJob?.join()
            val state = _uiState.value
            if (state.automationStep == step && state.pendingLocalTool == null) _uiState.update { it.copy(automationActive = false, automationStep = 0) }
        }
    }

    /** Hands a tool's result back to the model while an automation run is active. */
    internal fun continueAutomation(toolResult: String) {
        if (!girlfriendAutomationEnabled || !_uiState.value.automationActive) return
        // The reply to the result chooses the next action itself: no fallback infers one again.
        suppressToolFallbackOnce = true
        sendHiddenUserTurn("[自动操作结果]\n$toolResult\n需要的话继续下一步操作；已经完成就直接告诉我结果，不要再加操作标记。")
    }

    /** Ends the automation run: its step and the reply on its way stop. */
    fun stopAutomation() {
        automationJob?.cancel()
        if (_uiState.value.automationActive && _uiState.value.isGenerating) stopGeneration()
        _uiState.update { it.copy(automationActive = false, automationStep = 0) }
    }

    fun confirmLocalTool() = _uiState.value.pendingLocalTool?.let { executeLocalTool(it) }

    fun confirmOpenApp() {
        val appName = _uiState.value.pendingDeviceAction?.appName ?: return
        _uiState.update { it.copy(pendingDeviceAction = null) }
        viewModelScope.launch { insertNarratorMessage("* [工具] ${launchOpenApp(appName).message} *") }
    }

    fun confirmReadScreen() {
        _uiState.update { it.copy(readScreenRequested = false) }
        executeLocalTool(LocalToolPlan(LocalToolAction.ReadScreen(requestedBy = _uiState.value.character?.name.orEmpty()), "读取当前屏幕文字", false))
    }

    fun dismissDeviceActions() = _uiState.update {
        it.copy(pendingDeviceAction = null, readScreenRequested = false, pendingLocalTool = null, permissionPrompt = null, pendingOpenClawRequest = null)
    }

    // ---- Memory and scanlore ----

    private fun memoryFile(fileName: String) =
        File(context.filesDir, "chats/${safeFileName(_uiState.value.character?.name.orEmpty())}/$fileName.memory.txt")

    /**
     * With memory on, once the chat holds more than [MEMORY_KEEP] messages beyond the last summary,
     * the older ones are summarized (with the previous summary) into the chat's memory file; later
     * prompts carry the summary.
     */
    internal open fun triggerMemorySummarizationIfNeeded() {
        val state = _uiState.value
        val character = state.character ?: return
        val fileName = state.currentChatFileName ?: return
        val older = state.messages.dropLast(MEMORY_KEEP)
        if (!memoryEnabled || older.size - summarizedCount <= MEMORY_KEEP) return
        summarizedCount = older.size
        viewModelScope.launch {
            val summary = summarizeHistoryUseCase(
                memorySummary, older.takeLast(MEMORY_KEEP * 2), _currentUserName, character.name, config(),
                localRepository.selectedPreset(PresetStorage.TEXTGEN),
            ) ?: return@launch
            memorySummary = summary
            withContext(Dispatchers.IO) { memoryFile(fileName).apply { parentFile?.mkdirs() }.writeText(summary) }
        }
    }

    /** Asks the model for world-book entries (one a line) from the recent messages; they wait for confirmation. */
    fun scanlore() {
        val state = _uiState.value
        val character = state.character ?: return
        _uiState.update { it.copy(showScanloreDialog = true, scanloreEntries = emptyList(), scanloreDone = false) }
        viewModelScope.launch {
            val recent = state.messages.takeLast(20).joinToString("\n") { "${if (it.isUser) _currentUserName else character.name}: ${it.content}" }
            val entries = listedLines(generateHidden(scanlorePrompt(recent)))
            _uiState.update { it.copy(scanloreEntries = entries, scanloreDone = true) }
        }
    }

    /** Adds [entries] to the world book of the character's first group. */
    fun confirmScanlore(entries: List<String>) {
        viewModelScope.launch {
            val group = groupStorage.getGroupsForCharacter(storageKey()).firstOrNull()
            if (group == null) {
                _uiState.update { it.copy(showScanloreDialog = false, scanloreEntries = emptyList()) }
                return@launch
            }
            ConfirmScanloreAction(entries, this@ChatViewModel, group.id).invoke(this)
        }
    }

    fun dismissScanlore() = _uiState.update { it.copy(showScanloreDialog = false, scanloreEntries = emptyList()) }

    // ---- Voice ----

    /** Reads message [index] aloud. */
    fun speak(index: Int) {
        val message = _uiState.value.messages.getOrNull(index) ?: return
        val character = _uiState.value.character
        viewModelScope.launch(
            block = GenerateResponseTtsBlock(this, message.content, character?.avatar ?: "${character?.name ?: "unknown"}.png", StructuredReply(message.content), ""),
        )
    }

    fun stopSpeaking() = voiceOutputProvider.stop()

    internal companion object {
        const val MEMORY_KEEP = 10
        const val MAX_AUTOMATION_STEPS = 5
    }
}

/** The request for world-book entries from the chat [transcript] (scanlore). */
internal fun scanlorePrompt(transcript: String): String =
    "List the lasting facts (people, places, items, events) from this conversation worth keeping in a world book, one short entry a line, nothing else.\n$transcript"

/** The items of a [reply] that lists one a line (scanlore's entries, the companion's memories), without list dashes. */
internal fun listedLines(reply: String): List<String> = reply.lines().map { it.trim().removePrefix("-").trim() }.filter { it.isNotEmpty() }

/** Smooths lip-sync levels so the mouth does not jitter. */
internal class LipSyncSmoother {
    private var level = 0f

    fun process(input: Float): Float {
        level += (input.coerceIn(0f, 1f) - level) * 0.5f
        return level
    }

    fun reset() {
        level = 0f
    }
}

/** Speaks a finished reply as a launch block (through [ChatViewModelTtsSpeaker]). */
internal fun GenerateResponseTtsBlock(
    model: ChatViewModel,
    ttsText: String,
    charFile: String,
    reply: StructuredReply,
    stylePrompt: String,
): suspend CoroutineScope.() -> Unit = { ChatViewModelTtsSpeaker(model, ttsText, charFile, reply, stylePrompt).speak() }
