package com.alrelio.app.data.local.inference

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/** On-device LLM inference. */
@Singleton
class OnDeviceEngine @Inject constructor(
    @ApplicationContext private val context: Context,
)
