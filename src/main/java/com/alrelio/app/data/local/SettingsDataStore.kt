/*
 * Holds the app's settings in two stores: typed values in the shared preferences DataStore, and
 * secrets such as API keys and tokens in encryptedPrefs. Each config is a Flow built anew on every
 * property read from dataStore.data, and some of these flows are also given this instance. A
 * secret setter puts the secret into encryptedPrefs first and then edits the DataStore in the same
 * call, so a DataStore emission follows the new secret. Plain settings take a single DataStore
 * edit; most delegate to same-named helpers that take the preferences being edited.
 */
package com.alrelio.app.data.local

import android.content.Context
import android.content.SharedPreferences
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.alrelio.app.domain.model.ApiConfiguration
import com.alrelio.app.domain.model.ImageGenConfig
import com.alrelio.app.domain.model.TtsConfig
import com.alrelio.app.openclaw.OpenClawConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json

/** The one preferences file of the app; [SettingsDataStore.dataStore] is this same instance. */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

/** Session of a signed-in CharaVault account. */
data class CharaVaultSession(val token: String, val email: String)

/** Dedicated key and model for Gemini image understanding. */
data class GeminiVisionConfig(val apiKey: String, val model: String)

/**
 * App settings: plain values in the preferences DataStore, secrets (API keys, tokens) in
 * [encryptedPrefs]. Every secret write bumps [Keys.SECURE_REFRESH] so that the flows, which read
 * the secrets on each preferences emission, emit again.
 */
class SettingsDataStore(private val context: Context) {

    // Comes from the Context delegate, so every instance of this class shares one DataStore for
    // the settings file; the library does not allow two active DataStores on one file in a
    // process.
    val dataStore: DataStore<Preferences> = context.dataStore

    /**
     * Keystore-backed encrypted preferences; app-private plain preferences where the Android
     * Keystore is not available.
     */
    val encryptedPrefs: SharedPreferences by lazy {
        // Creating the encrypted file can throw. In that case an ordinary private preferences file
        // of the same name is used, so the secret setters and getters keep working.
        runCatching {
            EncryptedSharedPreferences.create(
                context,
                "secure_settings",
                MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
            )
        }.getOrElse { context.getSharedPreferences("secure_settings", Context.MODE_PRIVATE) }
    }

    // Encodes the image-generation config stored under IMAGE_GEN_CONFIG. encodeDefaults writes
    // every field, and ignoreUnknownKeys lets a decoder with this setup skip fields it does not
    // know.
    internal val imageGenJson = Json { ignoreUnknownKeys = true; encodeDefaults = true }

    // The strings are the stored key names, so renaming one loses what was saved under it. Each
    // key's type fixes its value's type, and reading a name that was stored with another type
    // throws.
    object Keys {
        val LLM_MAIN_API = stringPreferencesKey("llm_main_api")
        val LLM_TEXT_GEN_TYPE = stringPreferencesKey("llm_text_gen_type")
        val LLM_API_SERVER = stringPreferencesKey("llm_api_server")
        val LLM_CHAT_COMPLETION_SOURCE = stringPreferencesKey("llm_chat_completion_source")
        val LLM_CUSTOM_URL = stringPreferencesKey("llm_custom_url")
        /**
         * The literal "llm_api_key" is also the encryptedPrefs key that saveLlmConfig and
         * saveLlmApiKey write.
         */
        val LLM_API_KEY = stringPreferencesKey("llm_api_key")
        val LLM_CURRENT_MODEL = stringPreferencesKey("llm_current_model")
        val SHOW_THOUGHTS = booleanPreferencesKey("show_thoughts")
        val STREAMING_ENABLED = booleanPreferencesKey("streaming_enabled")
        val SECURE_REFRESH = intPreferencesKey("secure_refresh")
        val AUTO_CONTINUE_ENABLED = booleanPreferencesKey("auto_continue_enabled")
        val AUTO_CONTINUE_MIN_LENGTH = intPreferencesKey("auto_continue_min_length")
        val CHARAVAULT_MODE = stringPreferencesKey("charavault_mode")
        val CHARAVAULT_URL = stringPreferencesKey("charavault_url")
        val CHARAVAULT_TOKEN = stringPreferencesKey("charavault_token")
        val CHARAVAULT_EMAIL = stringPreferencesKey("charavault_email")
        val FORGE_URL = stringPreferencesKey("forge_url")
        val IMAGE_GEN_CONFIG = stringPreferencesKey("image_gen_config")
        val CUSTOM_SYSTEM_PROMPT = stringPreferencesKey("custom_system_prompt")
        val GLOBAL_AUTHORS_NOTE_CONTENT = stringPreferencesKey("global_authors_note_content")
        val GLOBAL_AUTHORS_NOTE_DEPTH = intPreferencesKey("global_authors_note_depth")
        val GLOBAL_AUTHORS_NOTE_INTERVAL = intPreferencesKey("global_authors_note_interval")
        val GLOBAL_AUTHORS_NOTE_POSITION = intPreferencesKey("global_authors_note_position")
        val GLOBAL_AUTHORS_NOTE_ROLE = intPreferencesKey("global_authors_note_role")
        val GEMINI_VISION_API_KEY = stringPreferencesKey("gemini_vision_api_key")
        val GEMINI_VISION_MODEL = stringPreferencesKey("gemini_vision_model")
        val GIRLFRIEND_AUTOMATION_ENABLED = booleanPreferencesKey("girlfriend_automation_enabled")
        val GIRLFRIEND_AWARENESS_ENABLED = booleanPreferencesKey("girlfriend_awareness_enabled")
        val GIRLFRIEND_AWARENESS_INTERVAL_SEC = intPreferencesKey("girlfriend_awareness_interval_sec")
        val GIRLFRIEND_CHARACTER = stringPreferencesKey("girlfriend_character")
        val LAST_ACTIVATED_PROFILE_ID = stringPreferencesKey("last_activated_profile_id")
        val MEMORY_ENABLED = booleanPreferencesKey("memory_enabled")
        val OPENCLAW_ENABLED = booleanPreferencesKey("openclaw_enabled")
        val OPENCLAW_GATEWAY_URL = stringPreferencesKey("openclaw_gateway_url")
        val OPENCLAW_TIMEOUT_SECONDS = intPreferencesKey("openclaw_timeout_seconds")
        val OPENCLAW_AUTO_INVOKE = booleanPreferencesKey("openclaw_auto_invoke")
        val OPENCLAW_CONFIRM_ALL = booleanPreferencesKey("openclaw_confirm_all")
        val SELECTED_CONTEXT_PRESET = stringPreferencesKey("selected_context_preset")
        val SELECTED_INSTRUCT_PRESET = stringPreferencesKey("selected_instruct_preset")
        val SELECTED_OAI_PRESET = stringPreferencesKey("selected_oai_preset")
        val SELECTED_SYSPROMPT_PRESET = stringPreferencesKey("selected_sysprompt_preset")
        val SELECTED_TEXTGEN_PRESET = stringPreferencesKey("selected_textgen_preset")
        val TTS_ENABLED = booleanPreferencesKey("tts_enabled")
        val TTS_PROVIDER = stringPreferencesKey("tts_provider")
        val TTS_AUTO_PLAY = booleanPreferencesKey("tts_auto_play")
        val TTS_OPENAI_URL = stringPreferencesKey("tts_openai_url")
        val TTS_OPENAI_KEY = stringPreferencesKey("tts_openai_key")
        val TTS_OPENAI_VOICE = stringPreferencesKey("tts_openai_voice")
        val TTS_OPENAI_MODEL = stringPreferencesKey("tts_openai_model")
        val TTS_SPEED = floatPreferencesKey("tts_speed")
        val TTS_FILTER_MODE = stringPreferencesKey("tts_filter_mode")
        val TTS_SYSTEM_ENGINE = stringPreferencesKey("tts_system_engine")
        val TTS_SYSTEM_VOICE = stringPreferencesKey("tts_system_voice")
        val VOICE_INPUT_ENABLED = booleanPreferencesKey("voice_input_enabled")
        val VOICE_VOLUME = floatPreferencesKey("voice_volume")
        val VOICE_STYLE_PROMPT = stringPreferencesKey("voice_style_prompt")
        val VOICE_TAP_TO_INTERRUPT = booleanPreferencesKey("voice_tap_to_interrupt")
        val VOICE_SYSTEM_FALLBACK = booleanPreferencesKey("voice_system_fallback")
        val USER_PERSONA_NAME = stringPreferencesKey("user_persona_name")
        val USER_PERSONA_DESC = stringPreferencesKey("user_persona_desc")
        val USER_PERSONA_POSITION = intPreferencesKey("user_persona_position")
        val USER_PERSONA_DEPTH = intPreferencesKey("user_persona_depth")
        val USER_PERSONA_AVATAR_PATH = stringPreferencesKey("user_persona_avatar_path")
        val USER_PERSONA_NO_SPEAK = booleanPreferencesKey("user_persona_no_speak")
        val WEB_SEARCH_URL = stringPreferencesKey("web_search_url")
        val SETUP_GUIDE_SHOWN = booleanPreferencesKey("setup_guide_shown")
    }

    // Each read of the property makes a new flow, which is given this instance along with the
    // preferences stream.
    val apiConfiguration: Flow<ApiConfiguration> get() = ApiConfigurationFlow(dataStore.data, this)
    /** Whether replies stream token by token; on unless turned off. */
    val streamingEnabled: Flow<Boolean> get() = dataStore.data.map { it[Keys.STREAMING_ENABLED] ?: true }
    val ttsConfig: Flow<TtsConfig> get() = TtsConfigFlow(dataStore.data, this)
    val imageGenConfig: Flow<ImageGenConfig> get() = ImageGenConfigFlow(dataStore.data, this)
    // Built from the preferences stream alone, without this instance.
    val openClawConfig: Flow<OpenClawConfig> get() = OpenClawConfigFlow(dataStore.data)
    val memoryEnabled: Flow<Boolean> get() = MemoryEnabledFlow(dataStore.data)
    val girlfriendAutomationEnabled: Flow<Boolean> get() = GirlfriendAutomationFlow(dataStore.data)
    val customSystemPrompt: Flow<String> get() = customSystemPromptFlow(dataStore.data)
    val globalAuthorsNoteContent: Flow<String> get() = globalAuthorsNoteContentFlow(dataStore.data)
    val globalAuthorsNoteDepth: Flow<Int> get() = globalAuthorsNoteDepthFlow(dataStore.data)
    val girlfriendAwarenessIntervalSec: Flow<Int> get() = girlfriendAwarenessIntervalFlow(dataStore.data)
    /** The avatar of the companion's card; null until one is chosen (the companion then takes the first card). */
    val girlfriendCharacter: Flow<String?> get() = dataStore.data.map { it[Keys.GIRLFRIEND_CHARACTER] }
    // Unset values read as interval 1, position 1, role 0 and no-speak false.
    val globalAuthorsNoteInterval: Flow<Int> get() = dataStore.data.map { it[Keys.GLOBAL_AUTHORS_NOTE_INTERVAL] ?: 1 }
    val globalAuthorsNotePosition: Flow<Int> get() = dataStore.data.map { it[Keys.GLOBAL_AUTHORS_NOTE_POSITION] ?: 1 }
    val globalAuthorsNoteRole: Flow<Int> get() = dataStore.data.map { it[Keys.GLOBAL_AUTHORS_NOTE_ROLE] ?: 0 }
    val noSpeakForUser: Flow<Boolean> get() = dataStore.data.map { it[Keys.USER_PERSONA_NO_SPEAK] ?: false }
    /** Base URL of the search server the web-search tool asks (SearXNG's JSON API form). */
    val webSearchUrl: Flow<String> get() = dataStore.data.map { it[Keys.WEB_SEARCH_URL] ?: "http://127.0.0.1:8888" }

    /** The name stored under one of the SELECTED_*_PRESET keys; null while none is selected. */
    fun selectedPresetName(key: Preferences.Key<String>): Flow<String?> = dataStore.data.map { it[key] }

    suspend fun getGeminiVisionConfig(): GeminiVisionConfig {
        // Takes one snapshot of the preferences rather than a flow. An unset key reads as empty
        // text and an unset model as the model name written below.
        val prefs = dataStore.data.first()
        return GeminiVisionConfig(
            apiKey = prefs[Keys.GEMINI_VISION_API_KEY] ?: "",
            model = prefs[Keys.GEMINI_VISION_MODEL] ?: "gemini-2.5-flash",
        )
    }

    suspend fun saveLlmConfig(config: ApiConfiguration) {
        // The key goes in first. apply() updates the in-memory preferences at once, so anything
        // that reads encryptedPrefs on the emission from the next edit sees the new key.
        encryptedPrefs.edit().putString("llm_api_key", config.apiKey).apply()
        // The helper of the same name on the preferences being edited runs inside one DataStore
        // transaction.
        dataStore.edit { it.saveLlmConfig(config) }
    }

    suspend fun saveLlmApiKey(apiKey: String) {
        encryptedPrefs.edit().putString("llm_api_key", apiKey).apply()
        // Calls the overload that takes the preferences being edited, not this method, since it is
        // passed those preferences and not a String.
        dataStore.edit { saveLlmApiKey(it) }
    }

    suspend fun saveStreamingEnabled(enabled: Boolean) = dataStore.edit { it[Keys.STREAMING_ENABLED] = enabled }

    suspend fun saveTtsConfig(config: TtsConfig) {
        // Only openAiApiKey goes to encryptedPrefs, ahead of the DataStore edit.
        encryptedPrefs.edit().putString("tts_openai_key", config.openAiApiKey).apply()
        dataStore.edit { it.saveTtsConfig(config) }
    }

    /** Forge's URL is also the one [Keys.FORGE_URL] holds, which the Forge client reads. */
    suspend fun saveImageGenConfig(config: ImageGenConfig) {
        // Both values change in one transaction, so collectors never see the new config next to
        // the old FORGE_URL value.
        dataStore.edit {
            it[Keys.IMAGE_GEN_CONFIG] = imageGenJson.encodeToString(ImageGenConfig.serializer(), config)
            saveForgeUrl(it, config.forgeUrl)
        }
    }

    // These call same-named overloads that take the preferences being edited.
    suspend fun saveForgeUrl(url: String) = dataStore.edit { saveForgeUrl(it, url) }
    suspend fun saveCharaVaultUrl(url: String) = dataStore.edit { saveCharaVaultUrl(it, url) }
    suspend fun saveCharaVaultMode(mode: String) = dataStore.edit { saveCharaVaultMode(it, mode) }

    suspend fun saveCharaVaultSession(token: String, email: String) {
        // The token goes to encryptedPrefs, and only the email is passed on to the DataStore edit.
        encryptedPrefs.edit().putString("charavault_token", token).apply()
        dataStore.edit { saveCharaVaultSession(it, email) }
    }

    suspend fun clearCharaVaultSession() {
        // The token is removed first, then the DataStore side is cleared.
        encryptedPrefs.edit().remove("charavault_token").apply()
        dataStore.edit { it.clearCharaVaultSession() }
    }

    // A DataStore edit only; the token has its own setter and getter on encryptedPrefs.
    suspend fun saveOpenClawConfig(config: OpenClawConfig) = dataStore.edit { it.saveOpenClawConfig(config) }

    // Reads synchronously, not as a flow, and an unset token comes back as empty text.
    fun getOpenClawToken(): String = encryptedPrefs.getString("openclaw_token", null).orEmpty()

    suspend fun saveOpenClawToken(token: String) {
        encryptedPrefs.edit().putString("openclaw_token", token).apply()
        // The helper gets no argument, so the token itself never reaches the DataStore.
        dataStore.edit { it.saveOpenClawToken() }
    }

    suspend fun saveAutoContinueConfig(enabled: Boolean, minLength: Int) =
        dataStore.edit { saveAutoContinueConfig(it, enabled, minLength) }

    suspend fun saveCustomSystemPrompt(prompt: String) = dataStore.edit { saveCustomSystemPrompt(it, prompt) }

    suspend fun saveGlobalAuthorsNote(content: String, depth: Int, interval: Int, position: Int, role: Int) =
        dataStore.edit { saveGlobalAuthorsNote(it, content, depth, interval, position, role) }

    suspend fun saveGeminiVisionConfig(config: GeminiVisionConfig) = dataStore.edit { saveGeminiVisionConfig(it, config) }
    suspend fun saveMemoryEnabled(enabled: Boolean) = dataStore.edit { it.saveMemoryEnabled(enabled) }
    suspend fun saveNoSpeakForUser(noSpeak: Boolean) = dataStore.edit { it.saveNoSpeakForUser(noSpeak) }

    // Each persona field is saved by its own edit, so saving several fields makes one emission
    // each.
    suspend fun saveUserPersonaName(name: String) = dataStore.edit { it.saveUserPersonaNameEdit(name) }
    suspend fun saveUserPersonaDesc(desc: String) = dataStore.edit { it.saveUserPersonaDescEdit(desc) }
    suspend fun saveUserPersonaPosition(position: Int) = dataStore.edit { it.saveUserPersonaPositionEdit(position) }
    suspend fun saveUserPersonaDepth(depth: Int) = dataStore.edit { it.saveUserPersonaDepth(depth) }
    suspend fun saveUserPersonaAvatarPath(path: String?) = dataStore.edit { it.saveUserPersonaAvatarPath(path) }

    suspend fun setGirlfriendAutomationEnabled(enabled: Boolean) =
        dataStore.edit { it.setGirlfriendAutomationEnabledEdit(enabled) }
    suspend fun setGirlfriendAwarenessEnabled(enabled: Boolean) =
        dataStore.edit { it.setGirlfriendAwarenessEnabledEdit(enabled) }
    suspend fun setGirlfriendAwarenessIntervalSec(seconds: Int) =
        dataStore.edit { it.setGirlfriendAwarenessIntervalSecEdit(seconds) }
    suspend fun setGirlfriendCharacter(avatar: String) = dataStore.edit { it[Keys.GIRLFRIEND_CHARACTER] = avatar }
    // The URL is stored as given; webSearchUrl falls back to its default only while the key is
    // unset.
    suspend fun saveWebSearchUrl(url: String) = dataStore.edit { it[Keys.WEB_SEARCH_URL] = url }

    suspend fun setLastActivatedProfileId(id: String?) = dataStore.edit { it.setLastActivatedProfileIdEdit(id) }

    suspend fun setSelectedContextPreset(name: String?) = dataStore.edit { it.setSelectedContextPresetEdit(name) }
    suspend fun setSelectedInstructPreset(name: String?) = dataStore.edit { it.setSelectedInstructPresetEdit(name) }
    suspend fun setSelectedOaiPreset(name: String?) = dataStore.edit { it.setSelectedOaiPresetEdit(name) }
    // Same pattern as the setters above, but through overloads that take the preferences and the
    // name.
    suspend fun setSelectedSyspromptPreset(name: String?) = dataStore.edit { setSelectedSyspromptPreset(it, name) }
    suspend fun setSelectedTextGenPreset(name: String?) = dataStore.edit { setSelectedTextGenPreset(it, name) }

    // Only the DataStore is cleared here; this method does not touch encryptedPrefs.
    suspend fun clearAll() = dataStore.edit { it.clearAllPreferences() }
}
