package com.alrelio.app.data.local.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import com.alrelio.app.data.local.db.CharacterEntity

@Dao
interface CharacterDao {
    @Query("SELECT * FROM characters ORDER BY name")
    suspend fun getAll(): List<CharacterEntity>

    @Upsert
    suspend fun upsert(character: CharacterEntity)
}
