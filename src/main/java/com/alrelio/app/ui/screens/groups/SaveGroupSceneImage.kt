package com.alrelio.app.ui.screens.groups

import android.util.Base64
import com.alrelio.app.domain.model.Group
import java.io.File

// Returns the image path relative to filesDir, or null if decoding or writing fails
internal suspend fun GroupChatViewModel.saveGroupSceneImage(resultBase64: String, group: Group): String? = try {
    val bytes = Base64.decode(resultBase64, Base64.DEFAULT)
    val dir = File(context.filesDir, "group_images/${group.id}")
    // mkdirs does nothing when the folder already exists; its result is not checked, so a failure
    // surfaces when the write throws.
    dir.mkdirs()
    // Files are named by millisecond time inside a folder per group id.
    val file = File(dir, "${System.currentTimeMillis()}.png")
    file.writeBytes(bytes)
    "group_images/${group.id}/${file.name}"
} catch (_: Exception) {
    null
}
