package com.alrelio.app.data.local.db.dao

import androidx.room.Dao

/** Queries on the character index. */
@Dao
interface CharacterDao
