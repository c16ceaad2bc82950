package com.alrelio.app.data.local.db.dao

import androidx.room.Dao

/** Queries on the chat index. */
@Dao
interface ChatDao
