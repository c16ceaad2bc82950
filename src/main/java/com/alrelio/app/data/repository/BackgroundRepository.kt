package com.alrelio.app.data.repository

import android.content.Context
import android.net.Uri
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Chat background images. */
@Singleton
class BackgroundRepository @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private fun dir(avatar: String) = File(context.filesDir, "backgrounds/${avatar.substringBeforeLast('.')}")

    /** The chat background of the character [avatar], if one was set. */
    fun background(avatar: String): File? = dir(avatar).listFiles()?.maxByOrNull { it.name }

    /** Copies the picked image as [avatar]'s chat background; each one gets a new file, so the chat shows the change. */
    suspend fun saveBackground(avatar: String, uri: Uri): File = withContext(Dispatchers.IO) {
        dir(avatar).deleteRecursively()
        File(dir(avatar), "${System.currentTimeMillis()}.img").apply {
            parentFile?.mkdirs()
            context.contentResolver.openInputStream(uri)?.use { input -> outputStream().use { input.copyTo(it) } }
        }
    }
}
