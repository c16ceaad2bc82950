package com.alrelio.app.data.local

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/** Settings of the built-in extensions. */
@Singleton
class ExtensionStorage @Inject constructor(
    @ApplicationContext private val context: Context,
)
