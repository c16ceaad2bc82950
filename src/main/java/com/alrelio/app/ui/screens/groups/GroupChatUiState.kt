package com.alrelio.app.ui.screens.groups

import com.alrelio.app.data.local.db.CharacterEntity
import com.alrelio.app.domain.model.Character
import com.alrelio.app.domain.model.Group
import com.alrelio.app.domain.model.GroupChatMessage

/** The group chat's dialogs, opened from its menu. */
enum class GroupChatDialog { EditGroup, Prompt, WorldBook, Chats }

data class GroupChatUiState(
    val group: Group? = null,
    /** The group's members whose cards could be read, in member order. */
    val members: List<Character> = emptyList(),
    val messages: List<GroupChatMessage> = emptyList(),
    /** The open chat file, and all of the group's chat files, the last written first. */
    val chatFileName: String? = null,
    val chatFiles: List<String> = emptyList(),
    val personaName: String = "User",
    val inputText: String = "",
    val isSending: Boolean = false,
    val isGenerating: Boolean = false,
    val isGeneratingImage: Boolean = false,
    val streamingText: String = "",
    val thinkingText: String = "",
    /** The name of who is speaking while a message streams. */
    val statusText: String = "",
    val errorText: String? = null,
    /** Scanlore: the dialog shows while [isScanning]; [pendingLore] are the entries found once [scanDone]. */
    val isScanning: Boolean = false,
    val scanDone: Boolean = false,
    val pendingLore: List<String> = emptyList(),
    val dialog: GroupChatDialog? = null,
    /** The characters the group's members are chosen from while the group is edited. */
    val characters: List<CharacterEntity> = emptyList(),
)
