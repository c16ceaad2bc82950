package com.alrelio.app.data.local

import android.content.Context
import com.alrelio.app.data.local.db.dao.CharacterDao

/** Character cards in app storage. */
class CharacterStorage(
    private val context: Context,
    private val characterDao: CharacterDao,
    private val spriteStorage: SpriteStorage,
)
