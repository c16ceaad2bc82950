package com.alrelio.app.data.local

import android.content.Context

/** Lorebooks (world info) in app storage. */
class LoreBookStorage(
    private val context: Context,
)
