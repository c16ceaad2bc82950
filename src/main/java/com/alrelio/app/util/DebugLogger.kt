package com.alrelio.app.util

import android.util.Log

/** The app's debug log; JS extension console output reaches it through ConsoleLoggingChromeClient. */
object DebugLogger {
    fun log(message: String) {
        Log.d("AlreLio", message)
    }
}
