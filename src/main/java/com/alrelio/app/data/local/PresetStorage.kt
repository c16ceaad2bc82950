package com.alrelio.app.data.local

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import com.alrelio.app.data.local.SettingsDataStore.Keys
import com.alrelio.app.domain.model.ContextPreset
import com.alrelio.app.domain.model.InstructPreset
import com.alrelio.app.domain.model.OaiPreset
import com.alrelio.app.domain.model.SystemPromptPreset
import com.alrelio.app.domain.model.TextGenPreset
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

/**
 * Sampler, instruct, context and prompt presets: the bundled ones ([BundledPresets]) and the
 * user's, one JSON file each under presets/<kind>/. A user preset of a bundled preset's name takes
 * its place.
 */
class PresetStorage(
    private val context: Context,
) {
    /**
     * One kind of preset: its folder, its JSON form, the bundled presets, the settings key that
     * holds the selected one, and how a preset is named.
     */
    class Kind<T>(
        internal val folder: String,
        internal val serializer: KSerializer<T>,
        internal val bundled: List<T>,
        internal val selectedKey: Preferences.Key<String>,
        internal val nameOf: (T) -> String,
    )

    companion object {
        val TEXTGEN = Kind("textgen", TextGenPreset.serializer(), BundledPresets.textGen, Keys.SELECTED_TEXTGEN_PRESET) { it.name }
        val OAI = Kind("openai", OaiPreset.serializer(), BundledPresets.oai, Keys.SELECTED_OAI_PRESET) { it.name }
        val INSTRUCT = Kind("instruct", InstructPreset.serializer(), BundledPresets.instruct, Keys.SELECTED_INSTRUCT_PRESET) { it.name }
        val CONTEXT = Kind("context", ContextPreset.serializer(), BundledPresets.context, Keys.SELECTED_CONTEXT_PRESET) { it.name }
        val SYSPROMPT = Kind("sysprompt", SystemPromptPreset.serializer(), BundledPresets.sysprompt, Keys.SELECTED_SYSPROMPT_PRESET) { it.name }
    }

    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

    private fun file(kind: Kind<*>, name: String) =
        File(context.filesDir, "presets/${kind.folder}/${safeFileName(name)}.json")

    /** The bundled presets in their order (or the user's copies of them), then the user's by name. */
    suspend fun <T> list(kind: Kind<T>): List<T> = withContext(Dispatchers.IO) {
        val user = File(context.filesDir, "presets/${kind.folder}").listFiles { f -> f.extension == "json" }.orEmpty()
            .mapNotNull { runCatching { json.decodeFromString(kind.serializer, it.readText()) }.getOrNull() }
            .associateBy(kind.nameOf)
        kind.bundled.map { user[kind.nameOf(it)] ?: it } +
            user.filterKeys { name -> kind.bundled.none { kind.nameOf(it) == name } }.toSortedMap().values
    }

    fun isUserPreset(kind: Kind<*>, name: String): Boolean = file(kind, name).exists()

    suspend fun <T> save(kind: Kind<T>, preset: T) = withContext(Dispatchers.IO) {
        file(kind, kind.nameOf(preset)).apply { parentFile?.mkdirs() }.writeText(json.encodeToString(kind.serializer, preset))
    }

    suspend fun delete(kind: Kind<*>, name: String) = withContext(Dispatchers.IO) { file(kind, name).delete() }
}
