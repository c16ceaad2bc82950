package com.alrelio.app.data.repository

import android.content.Context
import android.net.Uri
import com.alrelio.app.data.local.CharacterStorage
import com.alrelio.app.data.local.ChatStorage
import com.alrelio.app.data.local.ConnectionProfileStorage
import com.alrelio.app.data.local.GeminiVisionConfig
import com.alrelio.app.data.local.LoreBookStorage
import com.alrelio.app.data.local.PresetStorage
import com.alrelio.app.data.local.SettingsDataStore
import com.alrelio.app.data.local.activeProfileId
import com.alrelio.app.data.local.db.CharacterEntity
import com.alrelio.app.data.local.getUserPersonaName
import com.alrelio.app.domain.model.ApiConfiguration
import com.alrelio.app.domain.model.Character
import com.alrelio.app.domain.model.ChatInfo
import com.alrelio.app.domain.model.ChatMessage
import com.alrelio.app.domain.model.ConnectionProfile
import com.alrelio.app.domain.model.InstructPreset
import com.alrelio.app.domain.model.Persona
import com.alrelio.app.domain.model.WorldInfoEntry
import com.alrelio.app.domain.model.WorldInfoListItem
import com.alrelio.app.domain.model.WorldInfoSettings
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable

/** The local data of the app: characters, chats, lorebooks, presets and profiles. */
class LocalRepository(
    private val context: Context,
    private val characterStorage: CharacterStorage,
    private val chatStorage: ChatStorage,
    private val loreBookStorage: LoreBookStorage,
    private val presetStorage: PresetStorage,
    internal val settingsDataStore: SettingsDataStore,
    private val connectionProfileStorage: ConnectionProfileStorage,
) {
    val apiConfiguration: Flow<ApiConfiguration> get() = settingsDataStore.apiConfiguration

    suspend fun saveApiConfiguration(config: ApiConfiguration) = settingsDataStore.saveLlmConfig(config)

    suspend fun getGeminiVisionConfig(): GeminiVisionConfig = settingsDataStore.getGeminiVisionConfig()

    suspend fun saveGeminiVisionConfig(config: GeminiVisionConfig) = settingsDataStore.saveGeminiVisionConfig(config)

    val connectionProfiles: StateFlow<List<ConnectionProfile>> get() = connectionProfileStorage.profiles

    val activeProfileId: Flow<String?> get() = settingsDataStore.activeProfileId

    /**
     * Saves the current API configuration as a new profile named [name]. Its API key goes to the
     * encrypted preferences like the current one; the profile file keeps the rest.
     */
    suspend fun saveConnectionProfile(name: String) {
        val config = apiConfiguration.first()
        val profile = ConnectionProfile(name = name, config = config.copy(apiKey = ""))
        settingsDataStore.encryptedPrefs.edit().putString(profileKeyName(profile.id), config.apiKey).apply()
        connectionProfileStorage.save(profile)
    }

    /** Writes the profile's configuration, with its key, as the current one and marks the profile active. */
    suspend fun activateConnectionProfile(id: String) {
        val profile = connectionProfileStorage.get(id) ?: return
        val apiKey = settingsDataStore.encryptedPrefs.getString(profileKeyName(id), null) ?: profile.config.apiKey
        settingsDataStore.saveLlmConfig(profile.config.copy(apiKey = apiKey))
        settingsDataStore.setLastActivatedProfileId(id)
    }

    private fun profileKeyName(id: String) = "profile_api_key_$id"

    fun renameConnectionProfile(id: String, name: String) {
        connectionProfileStorage.get(id)?.let { connectionProfileStorage.save(it.copy(name = name)) }
    }

    /** Deleting the active profile leaves none active. */
    suspend fun deleteConnectionProfile(id: String) {
        connectionProfileStorage.delete(id)
        settingsDataStore.encryptedPrefs.edit().remove(profileKeyName(id)).apply()
        if (activeProfileId.first() == id) settingsDataStore.setLastActivatedProfileId(null)
    }

    /**
     * Screens save on every change without waiting; the lock is fair, so the writes of one file
     * land in the order they were asked for and the last change wins.
     */
    private val writeLock = Mutex()

    /** The bytes of a picked document; none when it cannot be opened. */
    suspend fun readBytes(uri: Uri): ByteArray = withContext(Dispatchers.IO) {
        context.contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: ByteArray(0)
    }

    /** The text of a picked document, and its file name without the extension. */
    suspend fun readDocument(uri: Uri): Pair<String, String> = withContext(Dispatchers.IO) {
        val text = readBytes(uri).decodeToString()
        text to uri.lastPathSegment.orEmpty().substringAfterLast('/').substringAfterLast(':').substringBeforeLast('.')
    }

    suspend fun <T> presets(kind: PresetStorage.Kind<T>): List<T> = presetStorage.list(kind)

    fun selectedPresetName(kind: PresetStorage.Kind<*>): Flow<String?> = settingsDataStore.selectedPresetName(kind.selectedKey)

    /** The selected preset of [kind]; the kind's default (its first bundled preset) when none is selected or it is gone. */
    suspend fun <T> selectedPreset(kind: PresetStorage.Kind<T>): T {
        val name = selectedPresetName(kind).first()
        return presets(kind).let { all -> all.find { kind.nameOf(it) == name } ?: all.first() }
    }

    /** The instruct template while instruct mode is on (a template is selected); else null. */
    suspend fun instructPreset(): InstructPreset? =
        selectedPresetName(PresetStorage.INSTRUCT).first()?.let { selectedPreset(PresetStorage.INSTRUCT) }

    suspend fun selectPreset(kind: PresetStorage.Kind<*>, name: String?) {
        when (kind) {
            PresetStorage.TEXTGEN -> settingsDataStore.setSelectedTextGenPreset(name)
            PresetStorage.OAI -> settingsDataStore.setSelectedOaiPreset(name)
            PresetStorage.INSTRUCT -> settingsDataStore.setSelectedInstructPreset(name)
            PresetStorage.CONTEXT -> settingsDataStore.setSelectedContextPreset(name)
            else -> settingsDataStore.setSelectedSyspromptPreset(name)
        }
    }

    suspend fun <T> savePreset(kind: PresetStorage.Kind<T>, preset: T) = presetStorage.save(kind, preset)
    suspend fun deletePreset(kind: PresetStorage.Kind<*>, name: String) = presetStorage.delete(kind, name)
    fun isUserPreset(kind: PresetStorage.Kind<*>, name: String): Boolean = presetStorage.isUserPreset(kind, name)

    suspend fun lorebooks(): List<WorldInfoListItem> = loreBookStorage.list()
    suspend fun lorebookEntries(fileId: String): List<WorldInfoEntry> = loreBookStorage.entries(fileId)
    suspend fun saveLorebookEntries(book: WorldInfoListItem, entries: List<WorldInfoEntry>) =
        writeLock.withLock { loreBookStorage.save(book.fileId, book.name, entries) }
    suspend fun createLorebook(name: String): WorldInfoListItem = loreBookStorage.create(name)
    suspend fun importLorebook(uri: Uri): WorldInfoListItem = readDocument(uri).let { (text, name) -> loreBookStorage.import(name, text) }
    suspend fun deleteLorebook(fileId: String) = loreBookStorage.delete(fileId)
    suspend fun worldInfoSettings(): WorldInfoSettings = loreBookStorage.settings()
    suspend fun saveWorldInfoSettings(settings: WorldInfoSettings) = writeLock.withLock { loreBookStorage.saveSettings(settings) }

    /** The characters whose name or description contains [query], by name. */
    suspend fun characters(query: String = ""): List<CharacterEntity> = characterStorage.search(query)
    suspend fun getCharacter(avatar: String): Character? = characterStorage.getCharacter(avatar)
    suspend fun saveCharacter(character: Character, image: ByteArray? = null): Character =
        characterStorage.saveCharacter(character, image)

    /** Imports the picked PNG or JSON card; throws IllegalArgumentException when it holds none. */
    suspend fun importCharacter(uri: Uri): Character = characterStorage.importCharacter(readBytes(uri))

    /** Imports a downloaded PNG or JSON card; throws IllegalArgumentException when it holds none. */
    suspend fun importCharacter(bytes: ByteArray): Character = characterStorage.importCharacter(bytes)

    /** Deletes the character with its chats. */
    suspend fun deleteCharacter(avatar: String) {
        getCharacter(avatar)?.let { chatStorage.deleteChats(it) }
        characterStorage.deleteCharacter(avatar)
    }

    /** Chats across characters, the latest message first, after [rescan]. */
    suspend fun recentChats(): List<ChatInfo> {
        rescan()
        return chatStorage.recentChats()
    }

    /** Rebuilds the character index and the chat index from the stored files. */
    suspend fun rescan() = characters().forEach { chatStorage.rescan(it.avatar, it.name) }

    /** The stored character cards, chats and lorebooks, by folder and name. */
    suspend fun storedFiles(): List<File> = withContext(Dispatchers.IO) {
        listOf("characters", "chats", "lorebooks").flatMap { dir ->
            File(context.filesDir, dir).walkTopDown().filter { it.isFile }.sortedBy { it.path }.toList()
        }
    }

    /** Deletes one stored [file] and updates the indexes to match. */
    suspend fun deleteStoredFile(file: File) {
        withContext(Dispatchers.IO) { file.delete() }
        rescan()
    }

    suspend fun chats(character: Character): List<ChatInfo> = chatStorage.chats(character)
    suspend fun loadChat(character: Character, fileName: String): List<ChatMessage> = chatStorage.loadChat(character, fileName)
    suspend fun saveChat(character: Character, fileName: String, messages: List<ChatMessage>, userName: String) =
        chatStorage.saveChat(character, fileName, messages, userName)
    suspend fun renameChat(character: Character, fileName: String, newFileName: String) =
        chatStorage.renameChat(character, fileName, newFileName)
    suspend fun deleteChat(character: Character, fileName: String) = chatStorage.deleteChat(character, fileName)

    /** The user's personas and which one is active, in personas.json. */
    @Serializable
    data class Personas(val activeId: String? = null, val personas: List<Persona> = emptyList())

    private val personasFile get() = File(context.filesDir, "personas.json")
    private val json get() = settingsDataStore.imageGenJson

    suspend fun personas(): Personas = withContext(Dispatchers.IO) {
        runCatching { json.decodeFromString(Personas.serializer(), personasFile.readText()) }.getOrDefault(Personas())
    }

    /** The user's name in prompts: the active persona's, else the name of the user persona settings, else "User". */
    suspend fun userName(): String = personas().let { p -> p.personas.find { it.id == p.activeId }?.name }
        ?.takeIf { it.isNotBlank() } ?: context.getUserPersonaName().first().ifBlank { "User" }

    /** The system prompt in use: the custom one of the settings, else the selected preset's. */
    suspend fun systemPrompt(): String =
        settingsDataStore.customSystemPrompt.first().ifBlank { selectedPreset(PresetStorage.SYSPROMPT).content }

    suspend fun savePersonas(personas: Personas) = writeLock.withLock {
        withContext(Dispatchers.IO) { personasFile.writeText(json.encodeToString(Personas.serializer(), personas)) }
    }
}
