package com.alrelio.app.data.local.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import com.alrelio.app.data.local.db.ChatEntity

@Dao
interface ChatDao {
    @Query("SELECT * FROM chats ORDER BY lastMessageAt DESC")
    suspend fun getRecent(): List<ChatEntity>

    @Upsert
    suspend fun upsert(chat: ChatEntity)
}
