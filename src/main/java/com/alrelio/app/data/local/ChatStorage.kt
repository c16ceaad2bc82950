package com.alrelio.app.data.local

import android.content.Context
import com.alrelio.app.data.local.db.dao.ChatDao

/** Chat files in app storage. */
class ChatStorage(
    private val context: Context,
    private val chatDao: ChatDao,
)
