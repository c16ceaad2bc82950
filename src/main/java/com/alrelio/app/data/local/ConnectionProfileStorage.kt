package com.alrelio.app.data.local

import android.content.Context

/** Saved connection profiles. */
class ConnectionProfileStorage(
    private val context: Context,
)
