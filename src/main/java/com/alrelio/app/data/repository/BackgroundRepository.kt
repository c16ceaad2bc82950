package com.alrelio.app.data.repository

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/** Chat background images. */
@Singleton
class BackgroundRepository @Inject constructor(
    @ApplicationContext private val context: Context,
)
