package com.alrelio.app.data.local

import android.content.Context
import com.alrelio.app.di.NetworkModule
import com.alrelio.app.domain.model.Group
import com.alrelio.app.domain.model.GroupChatMessage
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer

/** Group chats (groups.json) and their messages: one JSON line a message in `group_chats/<group id>/<chat file>`. */
@Singleton
class GroupStorage @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val file get() = File(context.filesDir, "groups.json")
    private val serializer = ListSerializer(Group.serializer())
    private val json get() = NetworkModule.json

    /**
     * Reads and writes of groups.json take turns, so none sees a file half written; the lock is held
     * on the IO dispatcher only, so a caller blocking the main thread never waits on a holder that needs it.
     */
    private val lock = Mutex()

    suspend fun loadGroups(): List<Group> = withContext(Dispatchers.IO) { lock.withLock { read() } }

    private fun read(): List<Group> = runCatching { json.decodeFromString(serializer, file.readText()) }.getOrDefault(emptyList())

    private suspend fun edit(change: (List<Group>) -> List<Group>) = withContext(Dispatchers.IO) {
        lock.withLock { file.writeText(json.encodeToString(serializer, change(read()))) }
    }

    suspend fun getGroupsForCharacter(avatar: String): List<Group> = loadGroups().filter { avatar in it.members }

    /** Adds [entry] as a new line of group [groupId]'s world book. */
    suspend fun appendWorldBookEntry(groupId: String, entry: String) = edit { groups ->
        groups.map { g -> if (g.id != groupId) g else g.copy(worldBook = listOf(g.worldBook, entry).filter { it.isNotBlank() }.joinToString("\n")) }
    }

    /** Stores [group] in place of the one with its id, or as a new group. */
    suspend fun saveGroup(group: Group) = edit { groups ->
        if (groups.any { it.id == group.id }) groups.map { if (it.id == group.id) group else it } else groups + group
    }

    /** Deletes group [groupId] with its chats. */
    suspend fun deleteGroup(groupId: String) {
        edit { groups -> groups.filter { it.id != groupId } }
        withContext(Dispatchers.IO) { chatDir(groupId).deleteRecursively() }
    }

    private fun chatDir(groupId: String) = File(context.filesDir, "group_chats/$groupId")

    /** The chat files of group [groupId], the last written first. */
    suspend fun chats(groupId: String): List<String> = withContext(Dispatchers.IO) {
        chatDir(groupId).listFiles().orEmpty().sortedByDescending { it.lastModified() }.map { it.name }
    }

    suspend fun loadChat(groupId: String, chatFileName: String): List<GroupChatMessage> = withContext(Dispatchers.IO) {
        File(chatDir(groupId), chatFileName).takeIf { it.isFile }?.readLines().orEmpty().filter { it.isNotBlank() }
            .mapNotNull { runCatching { json.decodeFromString(GroupChatMessage.serializer(), it) }.getOrNull() }
    }

    suspend fun appendMessage(groupId: String, chatFileName: String, message: GroupChatMessage) = withContext(Dispatchers.IO) {
        File(chatDir(groupId).apply { mkdirs() }, chatFileName).appendText(json.encodeToString(GroupChatMessage.serializer(), message) + "\n")
    }
}
