package com.alrelio.app.data.local.db

import androidx.room.Database
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.RoomDatabase
import com.alrelio.app.data.local.db.dao.CharacterDao
import com.alrelio.app.data.local.db.dao.ChatDao

/**
 * Index row of a character card stored in app storage: what the list shows and searches. [tags]
 * are joined with commas; [modified] is the card file's time when it was indexed.
 */
@Entity(tableName = "characters")
data class CharacterEntity(
    @PrimaryKey val avatar: String,
    val name: String,
    val description: String = "",
    val tags: String = "",
    val modified: Long = 0,
)

/** Index row of a chat file of a character. */
@Entity(tableName = "chats")
data class ChatEntity(
    @PrimaryKey val fileName: String,
    val characterAvatar: String,
    val lastMessageAt: Long,
    val characterName: String = "",
    val lastMessage: String = "",
)

/** The app's index database. */
@Database(entities = [CharacterEntity::class, ChatEntity::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun characterDao(): CharacterDao
    abstract fun chatDao(): ChatDao
}
