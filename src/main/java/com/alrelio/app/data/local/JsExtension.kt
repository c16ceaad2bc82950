package com.alrelio.app.data.local

import java.io.File

/** An installed JS extension: its script file (the id is the file name without ".js") and its switch. */
data class JsExtension(
    val id: String,
    val file: File,
    val enabled: Boolean,
)
