package com.alrelio.app.ui.components

import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext

/** Shows a result once as a toast, the string [messageRes] then [error], and calls [onShown] to clear it. */
@Composable
internal fun MessageToast(messageRes: Int?, error: String?, onShown: () -> Unit) {
    val context = LocalContext.current
    LaunchedEffect(messageRes, error) {
        val message = listOfNotNull(messageRes?.let(context::getString), error).joinToString(": ")
        if (message.isNotEmpty()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            onShown()
        }
    }
}
