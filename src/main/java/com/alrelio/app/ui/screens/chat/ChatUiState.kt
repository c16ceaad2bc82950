package com.alrelio.app.ui.screens.chat

import com.alrelio.app.device.LocalToolPlan
import com.alrelio.app.device.PendingDeviceAction
import com.alrelio.app.domain.model.Character
import com.alrelio.app.domain.model.ChatInfo
import com.alrelio.app.domain.model.ChatMessage
import com.alrelio.app.domain.model.MessageHeaderEntry
import com.alrelio.app.domain.model.QuickReplyButton
import com.alrelio.app.extensions.JsExtensionHost

/**
 * The chat screen's state. A normal reply streams into [streamingContent], a continuation into
 * [accumulated], an opening message into [streamingText]; [errorMessage] holds a failed reply,
 * [error] a failed continuation or file action.
 */
data class ChatUiState(
    val character: Character? = null,
    val messages: List<ChatMessage> = emptyList(),
    val currentChatFileName: String? = null,
    val chats: List<ChatInfo> = emptyList(),
    val isGenerating: Boolean = false,
    val streamingContent: String = "",
    val streamingThinking: String = "",
    val accumulated: String = "",
    val accumulatedThinking: String = "",
    val streamingText: String = "",
    val firstMessageError: String? = null,
    val errorMessage: String? = null,
    val error: String? = null,
    val pendingDeviceAction: PendingDeviceAction? = null,
    val readScreenRequested: Boolean = false,
    val pendingLocalTool: LocalToolPlan? = null,
    /** A message for the OpenClaw gateway, waiting for the user's confirmation. */
    val pendingOpenClawRequest: String? = null,
    /** The settings screen to open when a reply asks the user to grant a permission (an intent action). */
    val permissionPrompt: String? = null,
    val localToolExecuting: Boolean = false,
    val emotion: String? = null,
    val motion: String? = null,
    val gaze: String? = null,
    val intensity: Float? = null,
    val avatarRequestToken: Int = 0,
    /** "thinking" while a reply is on its way, "speaking" while it is read aloud, else "idle". */
    val avatarState: String = "idle",
    val isTtsSpeaking: Boolean = false,
    val lipSyncLevel: Float = 0f,
    val ttsEnabled: Boolean = false,
    val voiceInputEnabled: Boolean = false,
    val connectionName: String = "",
    val currentModel: String = "",
    val thoughtsEnabled: Boolean = false,
    val hideThinking: Boolean = false,
    val showReasoningBubbles: Boolean = true,
    val girlfriendAutomationEnabled: Boolean = false,
    val automationActive: Boolean = false,
    val automationStep: Int = 0,
    val hasWorldInfo: Boolean = false,
    val showScanloreDialog: Boolean = false,
    val scanloreEntries: List<String> = emptyList(),
    /** False while the model is still looking for scanlore entries. */
    val scanloreDone: Boolean = false,
    val headerButtons: Map<String, List<JsExtensionHost.HeaderAction>> = emptyMap(),
    val menus: Map<String, List<JsExtensionHost.HeaderAction>> = emptyMap(),
    val allActions: List<JsExtensionHost.HeaderAction> = emptyList(),
    val editDialogRequest: JsExtensionHost.EditDialogRequest? = null,
    val messageHeaders: Map<Int, List<MessageHeaderEntry>> = emptyMap(),
    /** (message index, header button key) pairs the user switched on. */
    val visibleHeaderButtons: Set<Pair<Int, String>> = emptySet(),
    val quickReplyButtons: List<QuickReplyButton> = emptyList(),
    val editingIndex: Int? = null,
    val searchActive: Boolean = false,
    val searchQuery: String = "",
    /** Estimated tokens of the chat so far. */
    val contextTokens: Int = 0,
    val backgroundPath: String? = null,
    /** The open card has embedded scripts and no decision yet: ask whether they may run. */
    val askCardScripts: Boolean = false,
)

/** A message's alternatives: [index] of [count] shown. */
data class SwipeInfo(val index: Int, val count: Int)

/** An image of the character's gallery; [imagePath] is relative to filesDir. */
data class GalleryImage(val imagePath: String, val timestamp: Long)
