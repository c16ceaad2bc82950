package com.alrelio.app.data.local

import android.content.Context
import com.alrelio.app.di.NetworkModule
import com.alrelio.app.domain.model.Group
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer

/** Group chats and their messages. */
@Singleton
class GroupStorage @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val file get() = File(context.filesDir, "groups.json")
    private val serializer = ListSerializer(Group.serializer())

    suspend fun loadGroups(): List<Group> = withContext(Dispatchers.IO) {
        runCatching { NetworkModule.json.decodeFromString(serializer, file.readText()) }.getOrDefault(emptyList())
    }

    suspend fun getGroupsForCharacter(avatar: String): List<Group> = loadGroups().filter { avatar in it.members }

    /** Adds [entry] as a new line of group [groupId]'s world book. */
    suspend fun appendWorldBookEntry(groupId: String, entry: String) = withContext(Dispatchers.IO) {
        val groups = loadGroups().map { g ->
            if (g.id != groupId) g else g.copy(worldBook = listOf(g.worldBook, entry).filter { it.isNotBlank() }.joinToString("\n"))
        }
        file.writeText(NetworkModule.json.encodeToString(serializer, groups))
    }
}
