package com.alrelio.app.data.local

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/** Group chats and their messages. */
@Singleton
class GroupStorage @Inject constructor(
    @ApplicationContext private val context: Context,
)
