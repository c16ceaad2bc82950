package com.alrelio.app.data.local

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/** Character sprite images in app storage. */
@Singleton
class SpriteStorage @Inject constructor(
    @ApplicationContext private val context: Context,
)
