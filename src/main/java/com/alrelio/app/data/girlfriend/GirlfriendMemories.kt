package com.alrelio.app.data.girlfriend

import com.alrelio.app.data.local.safeFileName
import java.io.File
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * What a companion keeps across its chats: its memories of the user and its own mischief. Stored
 * as JSON, one file per companion card ([file]).
 */
@Serializable
data class GirlfriendMemories(
    val memories: List<MemoryEntry> = emptyList(),
    val mischief: List<MischiefEntry> = emptyList(),
) {
    fun save(file: File) {
        file.parentFile?.mkdirs()
        file.writeText(json.encodeToString(serializer(), this))
    }

    companion object {
        private val json = Json { ignoreUnknownKeys = true }

        /** The memories of the companion card [avatar] under [filesDir]. */
        fun file(filesDir: File, avatar: String) = File(filesDir, "girlfriend/${safeFileName(avatar)}.json")

        /** The memories in [file]; none when it is missing or unreadable. */
        fun load(file: File): GirlfriendMemories =
            runCatching { json.decodeFromString(serializer(), file.readText()) }.getOrDefault(GirlfriendMemories())
    }
}
