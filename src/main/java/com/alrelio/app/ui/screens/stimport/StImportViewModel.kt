/*
 * Runs a one-shot import from a remote server into local storage. The setters edit
 * StImportUiState. startImport clears the last run's results, then runs runImport off the main
 * thread with a snapshot of that state. runImport opens an StSession, which fetches a CSRF token
 * and logs in if a user name is given. It then exports each listed character card to
 * LocalRepository, pulling its chats when enabled, and fetches each lorebook for LoreBookStorage.
 * Each network item runs inside step, so one failure logs a line and raises errors while the loop
 * moves on. The session keeps its token and cookie across calls, so connect must run before any
 * post.
 */
package com.alrelio.app.ui.screens.stimport

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrelio.app.data.local.LoreBookStorage
import com.alrelio.app.data.remote.dto.st.GetWorldInfoRequest
import com.alrelio.app.data.repository.LocalRepository
import com.alrelio.app.domain.model.Character
import com.alrelio.app.domain.model.ChatMessage
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Imports characters (with their chats) and lorebooks from a running SillyTavern server. Each item
 * that fails is logged and counted, and the import goes on with the next.
 */
@HiltViewModel
class StImportViewModel @Inject constructor(
    private val localRepository: LocalRepository,
    private val loreBookStorage: LoreBookStorage,
    @ApplicationContext private val context: Context,
    private val okHttpClient: OkHttpClient,
) : ViewModel() {
    /**
     * Holds all screen state. Every change goes through update, so writes from the import
     * coroutine and from the UI setters do not overwrite each other.
     */
    internal val _uiState = MutableStateFlow(StImportUiState())
    val uiState: StateFlow<StImportUiState> = _uiState.asStateFlow()

    fun setServerUrl(url: String) = _uiState.update { it.copy(serverUrl = url) }
    fun setUsername(name: String) = _uiState.update { it.copy(username = name) }
    fun setPassword(password: String) = _uiState.update { it.copy(password = password) }
    fun setImportCharacters(on: Boolean) = _uiState.update { it.copy(importCharacters = on) }
    fun setImportChats(on: Boolean) = _uiState.update { it.copy(importChats = on) }
    fun setImportLorebooks(on: Boolean) = _uiState.update { it.copy(importLorebooks = on) }

    /** Clears the last import's results for another run with the same server. */
    fun importAgain() = _uiState.update {
        // Resets only what describes a run. The server URL, the credentials and the three toggles
        // are kept, so the next run reuses them.
        it.copy(isComplete = false, log = emptyList(), progress = ImportProgress(), charactersImported = 0, lorebooksImported = 0, chatsImported = 0, errors = 0)
    }

    fun startImport() {
        // Clears the earlier counters and log first, so a second run does not add to the first
        // run's totals.
        importAgain()
        _uiState.update { it.copy(isImporting = true) }
        viewModelScope.launch {
            // The import gets the state as it is at launch, so edits to the URL or toggles during
            // a run have no effect on it. OkHttp's blocking execute needs the IO dispatcher.
            withContext(Dispatchers.IO) { runImport(_uiState.value) }
            // Reached after every item has been tried, even when some failed, because step
            // swallows non-cancellation exceptions. It is not reached if the scope is cancelled.
            _uiState.update { it.copy(isImporting = false, isComplete = true) }
        }
    }

    /**
     * Appends one line. update keeps appends from the loop atomic.
     */
    private fun log(line: String) = _uiState.update { it.copy(log = it.log + line) }

    /** Runs [block] for [item], logging and counting its failure. */
    private suspend fun step(item: String, block: suspend () -> Unit) {
        try {
            block()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that clearing viewModelScope stops the import instead of
            // logging it as a failed item.
            throw e
        } catch (e: Exception) {
            // Falls back to the exception's class name when there is no message. A failed export
            // logs, for example, "✗ name: HTTP 500 /api/characters/export".
            log("✗ $item: ${e.message ?: e.javaClass.simpleName}")
            _uiState.update { it.copy(errors = it.errors + 1) }
        }
    }

    /**
     * The whole run is itself one step keyed by the server URL. A failed connect or a failed
     * listing ends the run with a single counted error.
     */
    private suspend fun runImport(s: StImportUiState) = step(s.serverUrl) {
        val st = StSession(okHttpClient, s.serverUrl)
        st.connect(s.username, s.password)
        log("✓ ${s.serverUrl}")
        // An empty JSON object body, `{}`, for list endpoints that take no parameters.
        val none = JsonObject(emptyMap())
        val characters = if (s.importCharacters) st.json("api/characters/all", none).jsonArray.map { it.jsonObject } else emptyList()
        // Lorebook names come from the settings' world_names array. A missing key gives an empty
        // list.
        val worlds = if (!s.importLorebooks) emptyList() else st.json("api/settings/get", none).jsonObject["world_names"]
            ?.jsonArray?.map { it.jsonPrimitive.content }.orEmpty()
        // The total counts characters and lorebooks but not chats, so chat imports never move the
        // progress bar. With 3 characters and 2 lorebooks, total is 5, and the first lorebook
        // shows as 3 of 5.
        val total = characters.size + worlds.size
        characters.forEachIndexed { i, c ->
            val avatar = c.text("avatar")
            // Progress is set before the item runs, so current is the number of items already
            // done.
            progress(i, total, c.text("name"))
            step(c.text("name")) {
                val card = st.post("api/characters/export", buildJsonObject { put("avatar_url", avatar); put("format", "png") })
                val character = localRepository.importCharacter(card)
                _uiState.update { it.copy(charactersImported = it.charactersImported + 1) }
                log("✓ ${character.name}")
                // Chats are imported inside the character's step. If listing the chats fails, the
                // error is logged under the character's name after the character has already been
                // counted as imported.
                if (s.importChats) importChats(st, avatar, character)
            }
        }
        worlds.forEachIndexed { i, name ->
            progress(characters.size + i, total, name)
            step(name) {
                val book = st.post("api/worldinfo/get", Json.encodeToJsonElement(GetWorldInfoRequest(name)))
                // The raw JSON text of the lorebook is stored under the name it had on the server.
                loreBookStorage.import(name, book.decodeToString())
                _uiState.update { it.copy(lorebooksImported = it.lorebooksImported + 1) }
                log("✓ $name")
            }
        }
        // Final progress with a blank item, current equal to total.
        progress(total, total, "")
    }

    /** The character's chats: a SillyTavern chat is its header line (with the user's name), then its messages. */
    private suspend fun importChats(st: StSession, avatar: String, character: Character) {
        val files = st.json("api/characters/chats", buildJsonObject { put("avatar_url", avatar) }).jsonArray
        // The ".jsonl" suffix is stripped because the chats endpoint takes bare names. It is added
        // back when saving at the saveChat call.
        files.map { it.jsonObject.text("file_name").removeSuffix(".jsonl") }.forEach { file ->
            step(file) {
                val request = buildJsonObject { put("ch_name", character.name); put("file_name", file); put("avatar_url", avatar) }
                val lines = st.json("api/chats/get", request).jsonArray.map { it.jsonObject }
                // Only lines with a "mes" key become messages, which drops the header line. isUser
                // is true only when is_user is a JSON boolean true; a missing or non-boolean value
                // gives false.
                val messages = lines.filter { "mes" in it }.map {
                    ChatMessage(content = it.text("mes"), isUser = (it["is_user"] as? JsonPrimitive)?.booleanOrNull == true)
                }
                // The user name is read from the first line, the header. A missing or blank value
                // falls back to "User".
                val userName = lines.firstOrNull()?.text("user_name")?.ifBlank { null } ?: "User"
                localRepository.saveChat(character, "$file.jsonl", messages, userName)
                _uiState.update { it.copy(chatsImported = it.chatsImported + 1) }
            }
        }
    }

    private fun progress(current: Int, total: Int, item: String) = _uiState.update { it.copy(progress = ImportProgress(current, total, item)) }

    /**
     * A missing key or a non-primitive value yields an empty string instead of throwing.
     */
    private fun JsonObject.text(key: String) = (this[key] as? JsonPrimitive)?.content.orEmpty()
}

/**
 * A session with a SillyTavern server: the CSRF token and the session cookie it hands out (and
 * renews on log-in), a log-in when a user name is given, then JSON POSTs to its API.
 */
private class StSession(private val http: OkHttpClient, serverUrl: String) {
    private val base = serverUrl.trim().trimEnd('/') + "/"
    private var csrfToken = ""
    /**
     * Starts empty. The first request sends an empty Cookie header until a response sets one.
     */
    private var cookie = ""

    fun connect(username: String, password: String) {
        // A GET, since no method is set on the builder. A Set-Cookie from this response is stored
        // by call, so the token and the cookie come from the same exchange. A missing "token"
        // field leaves the token empty.
        csrfToken = Json.parseToJsonElement(call(Request.Builder().url(base + "csrf-token")).decodeToString())
            .jsonObject["token"]?.jsonPrimitive?.content.orEmpty()
        // The handle is trimmed but the password is sent as typed. The login response may replace
        // the stored cookie.
        if (username.isNotBlank()) post("api/users/login", buildJsonObject { put("handle", username.trim()); put("password", password) })
    }

    /**
     * Every POST carries the CSRF header and a JSON body taken from the element's string form.
     */
    fun post(path: String, body: JsonElement): ByteArray =
        call(Request.Builder().url(base + path).header("X-CSRF-Token", csrfToken).post(body.toString().toRequestBody("application/json".toMediaType())))

    /**
     * A response body that is not JSON throws here. That exception is logged by the enclosing
     * step.
     */
    fun json(path: String, body: JsonElement): JsonElement = Json.parseToJsonElement(post(path, body).decodeToString())

    /**
     * Attaches the current cookie to every request. use closes the response even when the call
     * throws.
     */
    private fun call(request: Request.Builder): ByteArray = http.newCall(request.header("Cookie", cookie).build()).execute().use { response ->
        if (!response.isSuccessful) throw IOException("HTTP ${response.code} ${response.request.url.encodedPath}")
        // The cookie is replaced only when the response sends Set-Cookie. Attributes are dropped,
        // so "session=abc; Path=/; HttpOnly" becomes "session=abc". Several cookies are joined
        // with "; ".
        response.headers("Set-Cookie").takeIf { it.isNotEmpty() }?.let { set -> cookie = set.joinToString("; ") { it.substringBefore(';') } }
        response.body!!.bytes()
    }
}
