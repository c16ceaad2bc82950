package com.alrelio.app.data.local

import android.content.Context

/** Sampler, instruct, context and prompt presets. */
class PresetStorage(
    private val context: Context,
)
