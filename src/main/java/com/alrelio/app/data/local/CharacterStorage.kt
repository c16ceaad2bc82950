package com.alrelio.app.data.local

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.alrelio.app.data.local.db.CharacterEntity
import com.alrelio.app.data.local.db.dao.CharacterDao
import com.alrelio.app.domain.model.Character
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The card file of the character [avatar], which is also its avatar image. */
internal fun Context.characterCardFile(avatar: String) = File(filesDir, "characters/$avatar")

/**
 * Character cards in app storage: one PNG card per character in `filesDir/characters/<avatar>`.
 * [CharacterDao] indexes them for the list and its search; cards added or changed there by other
 * means (a restored backup, a SillyTavern import) are indexed on the next listing.
 */
class CharacterStorage(
    private val context: Context,
    private val characterDao: CharacterDao,
    private val spriteStorage: SpriteStorage,
) {
    private val dir get() = context.characterCardFile("").apply { mkdirs() }

    /** The bytes of the card file [fileName], or null when there is none. */
    suspend fun getCharacterBytes(fileName: String): ByteArray? =
        withContext(Dispatchers.IO) { File(dir, fileName).takeIf { it.isFile }?.readBytes() }

    /** The character of the card file [avatar], or null when it is missing or holds no card. */
    suspend fun getCharacter(avatar: String): Character? =
        getCharacterBytes(avatar)?.let { runCatching { CharacterCard.parse(it).copy(avatar = avatar) }.getOrNull() }

    /** The characters whose name or description contains [query], by name, after indexing the card files anew. */
    suspend fun search(query: String = ""): List<CharacterEntity> {
        rescan()
        return characterDao.search(query)
    }

    /** Indexes new and changed card files (a file that holds no card is left out) and drops the rows of removed ones. */
    private suspend fun rescan() = withContext(Dispatchers.IO) {
        val indexed = characterDao.getAll().associateBy { it.avatar }
        val files = dir.listFiles { f -> f.extension.equals("png", ignoreCase = true) }.orEmpty()
        files.filter { indexed[it.name]?.modified != it.lastModified() }.forEach { file ->
            runCatching { CharacterCard.parse(file.readBytes()) }.onSuccess { index(file, it) }
        }
        (indexed.keys - files.map { it.name }.toSet()).forEach { characterDao.delete(it) }
    }

    private suspend fun index(file: File, c: Character) =
        characterDao.upsert(CharacterEntity(file.name, c.name, c.description, c.tags.joinToString(","), file.lastModified()))

    /**
     * Writes [character] as a PNG card over [image] (a PNG or any image Android decodes). Without
     * one the card keeps its current image, and a new card gets a plain one. A character without an
     * avatar gets a new card file named after it. Returns the character as saved.
     */
    suspend fun saveCharacter(character: Character, image: ByteArray? = null): Character = withContext(Dispatchers.IO) {
        val avatar = character.avatar.ifBlank { newAvatarName(character.name) }
        val file = File(dir, avatar)
        val png = toPng(image ?: file.takeIf { it.isFile }?.readBytes())
        file.writeBytes(CharacterCard.toPng(character, png))
        character.copy(avatar = avatar).also { index(file, it) }
    }

    /** Saves the PNG or JSON card in [bytes] as a new character; throws IllegalArgumentException when they hold no card. */
    suspend fun importCharacter(bytes: ByteArray): Character =
        saveCharacter(CharacterCard.parse(bytes), bytes.takeIf(CharacterCard::isPng))

    /** Deletes the card, its index row and its sprites. */
    suspend fun deleteCharacter(avatar: String) = withContext(Dispatchers.IO) {
        File(dir, avatar).delete()
        characterDao.delete(avatar)
        spriteStorage.deleteSprites(avatar)
    }

    /** "Name.png", or "Name1.png", "Name2.png"... when that card file exists. */
    private fun newAvatarName(name: String): String {
        val base = safeFileName(name).ifBlank { "character" }
        return generateSequence(0) { it + 1 }.map { if (it == 0) "$base.png" else "$base$it.png" }.first { !File(dir, it).exists() }
    }

    private fun toPng(image: ByteArray?): ByteArray {
        if (image != null && CharacterCard.isPng(image)) return image
        val bitmap = image?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
            ?: Bitmap.createBitmap(256, 384, Bitmap.Config.ARGB_8888).apply { eraseColor(PLACEHOLDER_COLOR) }
        return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
    }

    private companion object {
        const val PLACEHOLDER_COLOR = 0xFF5C6BC0.toInt()
    }
}
