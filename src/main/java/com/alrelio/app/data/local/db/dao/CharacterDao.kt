package com.alrelio.app.data.local.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import com.alrelio.app.data.local.db.CharacterEntity

/** Queries on the character index. */
@Dao
interface CharacterDao {
    @Query("SELECT * FROM characters")
    suspend fun getAll(): List<CharacterEntity>

    /** The characters whose name or description contains [query] (all for ""), by name. */
    @Query(
        "SELECT * FROM characters WHERE name LIKE '%' || :query || '%' OR description LIKE '%' || :query || '%' " +
            "ORDER BY name COLLATE NOCASE",
    )
    suspend fun search(query: String): List<CharacterEntity>

    @Upsert
    suspend fun upsert(character: CharacterEntity)

    @Query("DELETE FROM characters WHERE avatar = :avatar")
    suspend fun delete(avatar: String)
}
