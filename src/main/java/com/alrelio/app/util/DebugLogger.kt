package com.alrelio.app.util

import android.util.Log
import java.time.LocalTime
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * The app's debug log; JS extension console output reaches it through ConsoleLoggingChromeClient.
 * Besides logcat it keeps the last [MAX_LINES] lines, each stamped with its time, for the debug log screen.
 */
object DebugLogger {
    private const val MAX_LINES = 500
    private val _lines = MutableStateFlow<List<String>>(emptyList())

    /** The kept lines, oldest first. */
    val lines: StateFlow<List<String>> = _lines.asStateFlow()

    fun log(message: String) {
        Log.d("AlreLio", message)
        val line = "${LocalTime.now().truncatedTo(ChronoUnit.MILLIS)} $message"
        _lines.update { (it + line).takeLast(MAX_LINES) }
    }

    fun clear() {
        _lines.value = emptyList()
    }
}
