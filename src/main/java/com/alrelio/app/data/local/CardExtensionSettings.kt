package com.alrelio.app.data.local

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/** Per-card extension settings. */
@Singleton
class CardExtensionSettings @Inject constructor(
    @ApplicationContext private val context: Context,
)
