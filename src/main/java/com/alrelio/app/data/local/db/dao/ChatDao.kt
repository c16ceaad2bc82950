package com.alrelio.app.data.local.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import com.alrelio.app.data.local.db.ChatEntity

/** Queries on the chat index. */
@Dao
interface ChatDao {
    /** The [limit] chats with the latest messages, newest first. */
    @Query("SELECT * FROM chats ORDER BY lastMessageAt DESC LIMIT :limit")
    suspend fun recent(limit: Int): List<ChatEntity>

    @Query("SELECT * FROM chats WHERE characterAvatar = :avatar ORDER BY lastMessageAt DESC")
    suspend fun forCharacter(avatar: String): List<ChatEntity>

    @Upsert
    suspend fun upsert(chat: ChatEntity)

    @Query("DELETE FROM chats WHERE fileName = :fileName")
    suspend fun delete(fileName: String)
}
