/*
 * Reads and writes lorebooks as JSON files under filesDir/lorebooks, each holding a name and its
 * entries, plus one world-info settings file beside that folder, with every file access on the IO
 * dispatcher. create and import both go through newBook, which picks a free file id from the name
 * and then calls save. Both import and entries turn the JSON text into entries through
 * parseEntries and parseEntry; these accept either layout and fill defaults for absent fields.
 */
package com.alrelio.app.data.local

import android.content.Context
import com.alrelio.app.domain.model.WorldInfoEntry
import com.alrelio.app.domain.model.WorldInfoListItem
import com.alrelio.app.domain.model.WorldInfoSettings
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Lorebooks (world info) in app storage: one JSON file each under lorebooks/, named by its fileId,
 * plus the global scan settings. The reader takes the app's own files as well as imports.
 */
class LoreBookStorage(
    private val context: Context,
) {
    @Serializable
    private class Book(val name: String, val entries: List<WorldInfoEntry>)

    private val dir get() = File(context.filesDir, "lorebooks").apply { mkdirs() }
    private val settingsFile get() = File(context.filesDir, "world_info_settings.json")
    /**
     * ignoreUnknownKeys lets stored books and settings with extra fields still decode;
     * encodeDefaults writes every field, default or not.
     */
    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

    suspend fun list(): List<WorldInfoListItem> = withContext(Dispatchers.IO) {
        dir.listFiles { f -> f.extension == "json" }.orEmpty().map { f ->
            val name = runCatching { Json.parseToJsonElement(f.readText()).jsonObject["name"]?.jsonPrimitive?.content }.getOrNull()
            WorldInfoListItem(f.nameWithoutExtension, name ?: f.nameWithoutExtension)
        }.sortedBy { it.name.lowercase() }
    }

    suspend fun entries(fileId: String): List<WorldInfoEntry> = withContext(Dispatchers.IO) {
        // An absent file gives an empty list, while a file whose text is not a JSON object throws
        // from parseEntries.
        File(dir, "$fileId.json").takeIf { it.exists() }?.let { parseEntries(it.readText()) }.orEmpty()
    }

    suspend fun save(fileId: String, name: String, entries: List<WorldInfoEntry>) = withContext(Dispatchers.IO) {
        File(dir, "$fileId.json").writeText(json.encodeToString(Book.serializer(), Book(name, entries)))
    }

    suspend fun create(name: String): WorldInfoListItem = newBook(name, emptyList())

    /**
     * Stores a lorebook from a SillyTavern world-info export (entries keyed by uid) or a character
     * book (entries in a list); its own "name" wins over [name]. Throws on text that is not a JSON object.
     */
    suspend fun import(name: String, text: String): WorldInfoListItem {
        val root = Json.parseToJsonElement(text).jsonObject
        return newBook(root["name"]?.jsonPrimitive?.content?.takeIf { it.isNotBlank() } ?: name, parseEntries(text))
    }

    suspend fun delete(fileId: String) = withContext(Dispatchers.IO) { File(dir, "$fileId.json").delete() }

    suspend fun settings(): WorldInfoSettings = withContext(Dispatchers.IO) {
        // A missing or malformed settings file gives default settings.
        runCatching { json.decodeFromString(WorldInfoSettings.serializer(), settingsFile.readText()) }.getOrDefault(WorldInfoSettings())
    }

    suspend fun saveSettings(settings: WorldInfoSettings) = withContext(Dispatchers.IO) {
        settingsFile.writeText(json.encodeToString(WorldInfoSettings.serializer(), settings))
    }

    private suspend fun newBook(name: String, entries: List<WorldInfoEntry>): WorldInfoListItem {
        val base = safeFileName(name).ifBlank { "lorebook" }
        // Tries the base, then "base (2)", "base (3)" and so on. If safeFileName leaves Lore as it
        // is and Lore.json exists, a new book named Lore gets the id "Lore (2)".
        val fileId = generateSequence(1) { it + 1 }.map { if (it == 1) base else "$base ($it)" }
            .first { !File(dir, "$it.json").exists() }
        save(fileId, name, entries)
        return WorldInfoListItem(fileId, name)
    }

    internal fun parseEntries(text: String): List<WorldInfoEntry> {
        val entries = Json.parseToJsonElement(text).jsonObject["entries"]
        // An entries object keyed by uid gives its values in the object's order, and an array
        // gives its items. An absent or other-typed field gives no entries.
        val list = (entries as? JsonObject)?.values ?: (entries as? JsonArray).orEmpty()
        // The index is the entry's place in that order; it is used only as the uid of an entry
        // that has none.
        return list.mapIndexed { i, el -> parseEntry(el.jsonObject, i) }
    }

    private fun parseEntry(o: JsonObject, index: Int): WorldInfoEntry {
        // Each helper takes the first listed key whose value is of the right JSON kind, so "key"
        // wins over "keys" when both are arrays.
        fun prim(vararg keys: String) = keys.firstNotNullOfOrNull { o[it] as? JsonPrimitive }
        fun strings(vararg keys: String) =
            keys.firstNotNullOfOrNull { o[it] as? JsonArray }.orEmpty().map { it.jsonPrimitive.content }
        // A value that is absent or not an integer, such as 5.5 or text, gives the default.
        fun int(default: Int, vararg keys: String) = prim(*keys)?.intOrNull ?: default
        fun bool(vararg keys: String) = prim(*keys)?.booleanOrNull ?: false
        // enabled is the inverse of "disable" when that is a boolean, otherwise "enabled",
        // otherwise true, so {"disable": true} gives false. order falls back to insertion_order
        // and then to 100.
        return WorldInfoEntry(
            uid = prim("uid", "id")?.content ?: index.toString(),
            key = strings("key", "keys"),
            keysecondary = strings("keysecondary", "secondary_keys"),
            content = prim("content")?.content.orEmpty(),
            comment = prim("comment", "name")?.content.orEmpty(),
            constant = bool("constant"),
            selective = bool("selective"),
            order = int(100, "order", "insertion_order"),
            position = int(0, "position"),
            depth = int(4, "depth"),
            probability = int(100, "probability"),
            enabled = o["disable"]?.jsonPrimitive?.booleanOrNull?.not() ?: prim("enabled")?.booleanOrNull ?: true,
            group = prim("group")?.content.orEmpty(),
            scanDepth = prim("scanDepth")?.intOrNull,
            caseSensitive = bool("caseSensitive"),
            matchWholeWords = bool("matchWholeWords"),
        )
    }
}
