package com.alrelio.app.ui.screens.backup

import android.content.Context
import android.net.Uri
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrelio.app.R
import com.alrelio.app.data.local.dataStore
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.float
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

/** The files and folders under filesDir that a backup holds besides the settings. */
private val BACKUP_PATHS = listOf(
    "characters", "chats", "lorebooks", "world_info_settings.json", "presets", "personas.json", "personas",
    "backgrounds", "themes",
)

/** The settings' entry in the ZIP; a ZIP without it is no backup. */
private const val SETTINGS_ENTRY = "settings.json"

/**
 * Backup and restore of the app's data as one ZIP: the files of [BACKUP_PATHS] under their paths
 * in filesDir, and the settings store as [SETTINGS_ENTRY]. Secrets (API keys, tokens) stay in the
 * device's encrypted preferences and are not written out.
 */
@HiltViewModel
class BackupViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
) : ViewModel() {
    internal val _uiState = MutableStateFlow(BackupUiState())
    val uiState: StateFlow<BackupUiState> = _uiState.asStateFlow()

    /** Writes the data and the settings into the created document [uri]. */
    fun exportBackup(uri: Uri) = perform(R.string.success, { copy(isExporting = it) }) {
        val out = context.contentResolver.openOutputStream(uri) ?: throw IOException("Cannot write $uri")
        ZipOutputStream(out).use { zip ->
            BACKUP_PATHS.flatMap { File(context.filesDir, it).walkTopDown().filter(File::isFile).toList() }.forEach { file ->
                zip.putNextEntry(ZipEntry(file.relativeTo(context.filesDir).invariantSeparatorsPath))
                file.inputStream().use { it.copyTo(zip) }
            }
            zip.putNextEntry(ZipEntry(SETTINGS_ENTRY))
            zip.write(settingsJson(context.dataStore.data.first()).toByteArray())
        }
    }

    /**
     * Replaces the data and the settings with those of the backup [uri]. The ZIP is unpacked aside
     * first, so a file that is no backup changes nothing; entries outside the backup's paths are skipped.
     */
    fun restoreBackup(uri: Uri) = perform(R.string.import_complete, { copy(isImporting = it) }) {
        val staging = File(context.cacheDir, "restore").apply { deleteRecursively(); mkdirs() }
        try {
            val input = context.contentResolver.openInputStream(uri) ?: throw IOException("Cannot read $uri")
            ZipInputStream(input).use { zip ->
                generateSequence { zip.nextEntry }.filterNot { it.isDirectory }.forEach { entry ->
                    val target = File(staging, entry.name)
                    val inside = target.canonicalPath.startsWith(staging.canonicalPath + File.separator)
                    if (inside && entry.name.substringBefore('/') in BACKUP_PATHS + SETTINGS_ENTRY) {
                        target.parentFile?.mkdirs()
                        target.outputStream().use { zip.copyTo(it) }
                    }
                }
            }
            val settings = File(staging, SETTINGS_ENTRY).takeIf { it.isFile } ?: throw IOException("No $SETTINGS_ENTRY in the ZIP")
            BACKUP_PATHS.forEach { name ->
                File(context.filesDir, name).deleteRecursively()
                File(staging, name).takeIf { it.exists() }?.copyRecursively(File(context.filesDir, name))
            }
            restoreSettings(settings.readText())
        } finally {
            staging.deleteRecursively()
        }
    }

    /** Runs [work] off the main thread with [busy] set, then shows [done] or the failure. */
    private fun perform(done: Int, busy: BackupUiState.(Boolean) -> BackupUiState, work: suspend () -> Unit) =
        viewModelScope.launch {
            _uiState.update { it.busy(true).copy(message = null, error = null) }
            val result = runCatching { withContext(Dispatchers.IO) { work() } }
            _uiState.update {
                it.busy(false).copy(
                    message = result.map { context.getString(done) }.getOrNull(),
                    error = result.exceptionOrNull()?.let { e -> e.message ?: e.toString() },
                )
            }
        }

    /** Each preference under "type:name", so that it reads back under a key of its type. */
    private fun settingsJson(prefs: Preferences): String = buildJsonObject {
        prefs.asMap().forEach { (key, value) ->
            val (type, element) = when (value) {
                is Boolean -> "boolean" to JsonPrimitive(value)
                is Int -> "int" to JsonPrimitive(value)
                is Long -> "long" to JsonPrimitive(value)
                is Float -> "float" to JsonPrimitive(value)
                is Double -> "double" to JsonPrimitive(value)
                is Set<*> -> "strings" to JsonArray(value.map { JsonPrimitive(it.toString()) })
                else -> "string" to JsonPrimitive(value.toString())
            }
            put("$type:${key.name}", element)
        }
    }.toString()

    /** Replaces every preference with those of [text], as [settingsJson] wrote them. */
    private suspend fun restoreSettings(text: String) {
        val entries = Json.parseToJsonElement(text).jsonObject
        context.dataStore.edit { prefs ->
            prefs.clear()
            entries.forEach { (tagged, element) ->
                val name = tagged.substringAfter(':')
                when (tagged.substringBefore(':')) {
                    "boolean" -> prefs[booleanPreferencesKey(name)] = element.jsonPrimitive.boolean
                    "int" -> prefs[intPreferencesKey(name)] = element.jsonPrimitive.int
                    "long" -> prefs[longPreferencesKey(name)] = element.jsonPrimitive.long
                    "float" -> prefs[floatPreferencesKey(name)] = element.jsonPrimitive.float
                    "double" -> prefs[doublePreferencesKey(name)] = element.jsonPrimitive.double
                    "strings" -> prefs[stringSetPreferencesKey(name)] = element.jsonArray.map { it.jsonPrimitive.content }.toSet()
                    else -> prefs[stringPreferencesKey(name)] = element.jsonPrimitive.content
                }
            }
        }
    }
}
