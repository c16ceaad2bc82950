package com.alrelio.app.data.local

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.zip.ZipInputStream
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Installed JS extensions: one script per extension in `filesDir/js_extensions/<id>.js`, switched
 * on or off in preferences (new ones start on).
 */
@Singleton
class JsExtensionStorage @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val dir get() = File(context.filesDir, "js_extensions").apply { mkdirs() }
    private val prefs by lazy { context.getSharedPreferences("js_extensions", Context.MODE_PRIVATE) }
    private val _extensions by lazy { MutableStateFlow(scan()) }

    /** The installed extensions, ordered by id. */
    val extensions: StateFlow<List<JsExtension>> get() = _extensions.asStateFlow()

    private fun scan(): List<JsExtension> =
        (dir.listFiles { f -> f.name.endsWith(".js") } ?: emptyArray())
            .map { JsExtension(it.nameWithoutExtension, it, prefs.getBoolean(it.nameWithoutExtension, true)) }
            .sortedBy { it.id }

    private fun refresh() {
        _extensions.value = scan()
    }

    /** The script files of the extensions that are on. */
    fun enabledScripts(): List<File> = extensions.value.filter { it.enabled }.map { it.file }

    /**
     * Installs a `.js` file, or the `index.js` of a `.zip`, picked with the document picker. The id is
     * the picked file's name; installing it again replaces the script. Returns null when a zip holds
     * no index.js.
     */
    fun install(uri: Uri): JsExtension? {
        val name = displayName(uri)
        val id = safeFileName(name.substringBeforeLast('.'))
        val script = context.contentResolver.openInputStream(uri)?.use { input ->
            if (!name.endsWith(".zip", ignoreCase = true)) return@use input.readBytes()
            val zip = ZipInputStream(input)
            generateSequence { zip.nextEntry }
                .firstOrNull { it.name.substringAfterLast('/') == "index.js" }
                ?.let { zip.readBytes() }
        } ?: return null
        File(dir, "$id.js").writeBytes(script)
        refresh()
        return extensions.value.first { it.id == id }
    }

    private fun displayName(uri: Uri): String =
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: uri.lastPathSegment?.substringAfterLast('/') ?: "extension.js"

    fun setEnabled(id: String, enabled: Boolean) {
        prefs.edit().putBoolean(id, enabled).apply()
        refresh()
    }

    private val characterPrefs by lazy { context.getSharedPreferences("js_extensions_per_character", Context.MODE_PRIVATE) }

    /** Whether extension [id] runs for the character [avatar]: its own switch once set, else the extension's. */
    fun isEnabledFor(avatar: String, id: String): Boolean =
        characterPrefs.getBoolean("$avatar/$id", extensions.value.find { it.id == id }?.enabled ?: false)

    fun setEnabledFor(avatar: String, id: String, enabled: Boolean) {
        characterPrefs.edit().putBoolean("$avatar/$id", enabled).apply()
    }

    /** Deletes the script and its switch. */
    fun delete(id: String) {
        File(dir, "$id.js").delete()
        prefs.edit().remove(id).apply()
        refresh()
    }
}
