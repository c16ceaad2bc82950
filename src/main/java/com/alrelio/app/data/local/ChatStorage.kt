package com.alrelio.app.data.local

import android.content.Context
import com.alrelio.app.data.local.db.ChatEntity
import com.alrelio.app.data.local.db.dao.ChatDao
import com.alrelio.app.domain.model.Character
import com.alrelio.app.domain.model.ChatInfo
import com.alrelio.app.domain.model.ChatMessage
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/**
 * A name made safe as a file or folder name: letters, digits, `_ - .` and spaces are kept, anything
 * else becomes `_`; trimmed and at most 64 characters.
 */
internal fun safeFileName(name: String): String = name.replace(Regex("[^a-zA-Z0-9_\\-. ]"), "_").trim().take(64)

/**
 * Chat files in app storage: `filesDir/chats/<character name, file-safe>/<file name>`, as JSON
 * lines (a header line with the names, then one message a line). [ChatDao] indexes each chat with
 * its character and latest message for the recent chats.
 */
class ChatStorage(
    private val context: Context,
    private val chatDao: ChatDao,
) {
    private fun chatFile(characterName: String, fileName: String) =
        File(context.filesDir, "chats/${safeFileName(characterName)}/$fileName")

    /** Chats across characters, the latest message first. */
    suspend fun recentChats(limit: Int = 50): List<ChatInfo> = chatDao.recent(limit).map { it.toInfo() }

    private fun ChatEntity.toInfo() = ChatInfo(fileName, characterAvatar, characterName, lastMessage, lastMessageAt)

    /** Writes [messages] as [character]'s chat [fileName] and indexes it as of now. */
    suspend fun saveChat(character: Character, fileName: String, messages: List<ChatMessage>, userName: String = "User") =
        withContext(Dispatchers.IO) {
            val header = buildJsonObject { put("user_name", userName); put("character_name", character.name) }
            val lines = messages.map { m ->
                buildJsonObject {
                    put("name", if (m.isUser) userName else character.name)
                    put("is_user", m.isUser)
                    put("mes", m.content)
                    putJsonObject("extra") { m.reasoning?.let { put("reasoning", it) }; m.imageUrl?.let { put("image", it) } }
                }
            }
            chatFile(character.name, fileName).apply { parentFile?.mkdirs() }.writeText((listOf(header) + lines).joinToString("\n"))
            chatDao.upsert(
                ChatEntity(fileName, character.avatar, System.currentTimeMillis(), character.name, messages.lastOrNull()?.content.orEmpty()),
            )
        }

    /** The messages of [character]'s chat [fileName] (empty when there is no such file). */
    suspend fun loadChat(character: Character, fileName: String): List<ChatMessage> = withContext(Dispatchers.IO) {
        val file = chatFile(character.name, fileName)
        if (!file.exists()) return@withContext emptyList()
        file.readLines().drop(1).filter { it.isNotBlank() }.map { line ->
            val o = Json.parseToJsonElement(line).jsonObject
            val extra = o["extra"] as? JsonObject
            ChatMessage(
                content = o["mes"]?.jsonPrimitive?.content.orEmpty(),
                isUser = o["is_user"]?.jsonPrimitive?.booleanOrNull ?: false,
                reasoning = extra?.get("reasoning")?.jsonPrimitive?.content,
                imageUrl = extra?.get("image")?.jsonPrimitive?.content,
            )
        }
    }

    /** The chats of [character], the latest message first, after indexing its chat files anew. */
    suspend fun chats(character: Character): List<ChatInfo> {
        rescan(character.avatar, character.name)
        return chatDao.forCharacter(character.avatar).map { it.toInfo() }
    }

    /**
     * Indexes the chat files of the character [avatar] named [name] that the index lacks (a restored
     * backup) as of their last change, and drops the rows of files that are gone. A file that does not
     * read (a save still writing it) is left to the save, which indexes it.
     */
    internal suspend fun rescan(avatar: String, name: String) = withContext(Dispatchers.IO) {
        val indexed = chatDao.recent(Int.MAX_VALUE).map { it.fileName }.toSet()
        val files = chatFile(name, "").listFiles { f -> f.extension == "jsonl" }.orEmpty()
        files.filter { it.name !in indexed }.forEach { file ->
            val messages = runCatching { loadChat(Character(name = name, avatar = avatar), file.name) }.getOrNull() ?: return@forEach
            val last = messages.lastOrNull()?.content.orEmpty()
            chatDao.upsert(ChatEntity(file.name, avatar, file.lastModified(), name, last))
        }
        (chatDao.forCharacter(avatar).map { it.fileName } - files.map { it.name }.toSet()).forEach { chatDao.delete(it) }
    }

    /** Renames chat [fileName] to [newFileName], its file and its index row. */
    suspend fun renameChat(character: Character, fileName: String, newFileName: String) = withContext(Dispatchers.IO) {
        chatFile(character.name, fileName).renameTo(chatFile(character.name, newFileName))
        chatDao.forCharacter(character.avatar).find { it.fileName == fileName }?.let {
            chatDao.delete(fileName)
            chatDao.upsert(it.copy(fileName = newFileName))
        }
    }

    /** Deletes one chat of [character], its file and index row. */
    suspend fun deleteChat(character: Character, fileName: String) = withContext(Dispatchers.IO) {
        chatFile(character.name, fileName).delete()
        chatDao.delete(fileName)
    }

    /** Deletes the chats of [character], their files and index rows. */
    suspend fun deleteChats(character: Character) = withContext(Dispatchers.IO) {
        chatDao.forCharacter(character.avatar).forEach {
            chatFile(character.name, it.fileName).delete()
            chatDao.delete(it.fileName)
        }
    }
}
