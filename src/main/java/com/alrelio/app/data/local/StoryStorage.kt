package com.alrelio.app.data.local

import android.content.Context
import com.alrelio.app.di.NetworkModule
import com.alrelio.app.domain.model.Story
import com.alrelio.app.domain.model.StoryCardRef
import com.alrelio.app.domain.model.StorySession
import com.alrelio.app.domain.model.StoryValidationError
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/**
 * Stories and their chats, in `filesDir/stories`: `index.json` (the list's refs, newest first), and per
 * story `<id>.json` (the card), `<id>.png` (the cover, when the card came as a PNG) and `<id>.chat.json`
 * (the story played so far).
 */
@Singleton
class StoryStorage @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val dir get() = File(context.filesDir, "stories").apply { mkdirs() }
    private val index get() = File(dir, "index.json")
    private val json = NetworkModule.json
    private val refs = ListSerializer(StoryCardRef.serializer())

    suspend fun list(): List<StoryCardRef> = withContext(Dispatchers.IO) {
        runCatching { json.decodeFromString(refs, index.readText()) }.getOrDefault(emptyList())
    }

    /** Imports the PNG or JSON story card in [bytes]; returns its problems, and imports it only when there are none. */
    suspend fun import(bytes: ByteArray): List<StoryValidationError> = withContext(Dispatchers.IO) {
        val (story, errors) = parseStory(bytes)
        if (story == null) return@withContext errors
        val id = UUID.randomUUID().toString()
        File(dir, "$id.json").writeText(json.encodeToString(Story.serializer(), story))
        val cover = File(dir, "$id.png").takeIf { CharacterCard.isPng(bytes) }?.apply { writeBytes(bytes) }?.path
        val ref = StoryCardRef(id, story.name, story.creator, story.tags, cover, importedAt = System.currentTimeMillis())
        index.writeText(json.encodeToString(refs, listOf(ref) + list()))
        emptyList()
    }

    suspend fun story(id: String): Story? = withContext(Dispatchers.IO) {
        runCatching { json.decodeFromString(Story.serializer(), File(dir, "$id.json").readText()) }.getOrNull()
    }

    suspend fun delete(id: String) = withContext(Dispatchers.IO) {
        listOf("$id.json", "$id.png", "$id.chat.json").forEach { File(dir, it).delete() }
        index.writeText(json.encodeToString(refs, list().filterNot { it.id == id }))
    }

    /** The saved play of story [id], or null when it has not begun (or was restarted). */
    suspend fun session(id: String): StorySession? = withContext(Dispatchers.IO) {
        runCatching { json.decodeFromString(StorySession.serializer(), File(dir, "$id.chat.json").readText()) }.getOrNull()
    }

    /** Saves the play of story [id]; null deletes it. */
    suspend fun saveSession(id: String, session: StorySession?) = withContext(Dispatchers.IO) {
        val file = File(dir, "$id.chat.json")
        if (session == null) file.delete() else file.writeText(json.encodeToString(StorySession.serializer(), session))
    }
}

/** The story of the PNG or JSON card in [bytes] and its problems; the story is null when there are any. */
internal fun parseStory(bytes: ByteArray): Pair<Story?, List<StoryValidationError>> {
    val root = runCatching { Json.parseToJsonElement(CharacterCard.cardJson(bytes)).jsonObject }
        .getOrElse { return null to listOf(StoryValidationError("$", it.message ?: "Not a story card")) }
    val errors = validateStory(root)
    if (errors.isNotEmpty()) return null to errors
    return runCatching { NetworkModule.json.decodeFromJsonElement(Story.serializer(), root) to emptyList<StoryValidationError>() }
        .getOrElse { null to listOf(StoryValidationError("$", it.message.orEmpty())) }
}

/**
 * The required parts that a story card lacks, each with its path ("cast[1].voice"): the name, the
 * world's setting, the user character's persona, at least one opening with its seed, and in the
 * cast, missions and lore each entry's required text.
 */
internal fun validateStory(root: JsonObject): List<StoryValidationError> = buildList {
    fun text(obj: JsonObject, path: String, vararg keys: String) = keys.forEach { key ->
        val value = obj[key] as? JsonPrimitive
        if (value == null || !value.isString || value.content.isBlank()) add(StoryValidationError(path + key, "Text is required"))
    }
    fun section(key: String, vararg keys: String) =
        (root[key] as? JsonObject)?.let { text(it, "$key.", *keys) } ?: add(StoryValidationError(key, "Section is required"))
    fun list(key: String, minimum: Int, vararg keys: String) {
        val items = root[key] ?: JsonArray(emptyList())
        if (items !is JsonArray || items.size < minimum) {
            add(StoryValidationError(key, if (minimum > 0) "At least $minimum entry is required" else "Must be a list"))
            return
        }
        items.forEachIndexed { i, item ->
            (item as? JsonObject)?.let { text(it, "$key[$i].", *keys) } ?: add(StoryValidationError("$key[$i]", "Must be an object"))
        }
    }
    text(root, "", "name")
    section("world", "setting")
    section("userCharacter", "persona")
    list("openings", 1, "seed")
    list("cast", 0, "name", "voice")
    list("missions", 0, "name", "briefing")
    list("lore", 0, "content")
}
