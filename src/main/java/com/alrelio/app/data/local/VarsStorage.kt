package com.alrelio.app.data.local

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/** Variables that JS extensions keep. */
@Singleton
class VarsStorage @Inject constructor(
    @ApplicationContext private val context: Context,
)
