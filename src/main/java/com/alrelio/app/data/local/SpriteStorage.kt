package com.alrelio.app.data.local

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Character sprite images in app storage: one image per expression ("joy", "anger", ...) in
 * `filesDir/sprites/<card file name without extension>/<expression>.png`, shown as the chat's
 * avatar while the character shows that expression.
 */
@Singleton
class SpriteStorage @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private fun dir(avatar: String) = File(context.filesDir, "sprites/${avatar.substringBeforeLast('.')}")

    /** The character's sprites by expression. */
    fun sprites(avatar: String): Map<String, File> =
        dir(avatar).listFiles { f -> f.extension == "png" }.orEmpty().associateBy { it.nameWithoutExtension }

    /** The sprite of [expression], or null when the character has none for it. */
    fun sprite(avatar: String, expression: String): File? = sprites(avatar)[expression.lowercase()]

    fun saveSprite(avatar: String, expression: String, png: ByteArray) {
        File(dir(avatar).apply { mkdirs() }, "${safeFileName(expression.lowercase())}.png").writeBytes(png)
    }

    /** Deletes all sprites of the character, as its card is deleted. */
    fun deleteSprites(avatar: String) {
        dir(avatar).deleteRecursively()
    }
}
