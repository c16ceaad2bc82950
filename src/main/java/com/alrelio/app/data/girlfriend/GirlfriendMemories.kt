package com.alrelio.app.data.girlfriend

import com.alrelio.app.data.local.safeFileName
import com.alrelio.app.di.NetworkModule
import java.io.File
import kotlinx.serialization.Serializable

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
        file.writeText(NetworkModule.json.encodeToString(serializer(), this))
    }

    companion object {
        /** The memories of the companion card [avatar] under [filesDir]. */
        fun file(filesDir: File, avatar: String) = File(filesDir, "girlfriend/${safeFileName(avatar)}.json")

        /** The memories in [file]; none when it is missing or unreadable. */
        fun load(file: File): GirlfriendMemories =
            runCatching { NetworkModule.json.decodeFromString(serializer(), file.readText()) }.getOrDefault(GirlfriendMemories())
    }
}
