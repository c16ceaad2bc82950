package com.alrelio.app.ui.audio

import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import com.alrelio.app.data.local.SettingsDataStore
import com.alrelio.app.data.local.TtsVoiceStorage
import com.alrelio.app.domain.model.TtsConfig
import com.alrelio.app.util.DebugLogger
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.sqrt
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Speaks messages with the configured TTS provider: Android's TextToSpeech ("system", with the
 * chosen engine and voice) or an OpenAI-compatible speech endpoint ("openai", whose audio is
 * played with MediaPlayer). Each instance has its own engine, player, speaking flag and lip-sync
 * level; it also lists engines and voices for the settings.
 */
@Singleton
open class TtsManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val settingsDataStore: SettingsDataStore,
    private val ttsVoiceStorage: TtsVoiceStorage,
    private val okHttpClient: OkHttpClient,
) : VoiceOutputProvider {
    private val _isSpeaking = MutableStateFlow(false)
    /** True from the start of playback until it ends or is stopped. */
    val isSpeaking: StateFlow<Boolean> = _isSpeaking.asStateFlow()

    private val _lipSyncLevel = MutableStateFlow(0f)
    /** Loudness (0..1) of the audio playing now, for the avatar's mouth; 0 when silent. */
    val lipSyncLevel: StateFlow<Float> = _lipSyncLevel.asStateFlow()

    private val _voices = MutableStateFlow<List<TtsVoice>>(emptyList())
    /** The voices of the provider last passed to [refreshVoices]. */
    val voices: StateFlow<List<TtsVoice>> = _voices.asStateFlow()

    private var systemTts: TextToSpeech? = null
    private var systemEngine: String? = null
    private var systemReady = CompletableDeferred<Boolean>()

    /** Completes when the playback in progress ends or is stopped; [playingId] names its utterance. */
    private var playing: CompletableDeferred<Unit>? = null
    private var playingId: String? = null

    /** Callbacks of the system engine; callbacks of an earlier, flushed utterance are ignored. */
    private val utteranceListener = object : UtteranceProgressListener() {
        override fun onStart(utteranceId: String?) = Unit
        override fun onDone(utteranceId: String?) = finished(utteranceId)
        @Deprecated("Deprecated in Java")
        override fun onError(utteranceId: String?) = finished(utteranceId)
        override fun onStop(utteranceId: String?, interrupted: Boolean) = finished(utteranceId)

        // The engine reports each word as it is spoken; a longer word opens the mouth wider.
        override fun onRangeStart(utteranceId: String?, start: Int, end: Int, frame: Int) {
            if (utteranceId == playingId) _lipSyncLevel.value = ((end - start) / 8f).coerceIn(0.2f, 1f)
        }

        private fun finished(utteranceId: String?) {
            if (utteranceId == playingId) playing?.complete(Unit)
        }
    }

    /** Speaks [text] with the saved settings and the voice stored for [characterName], if any. Failures are logged. */
    override suspend fun speak(text: String, characterName: String, speed: Float?, stylePrompt: String?) {
        val config = settingsDataStore.ttsConfig.first()
        try {
            speak(config, text, ttsVoiceStorage.getVoice(characterName), speed, stylePrompt)
        } catch (e: IOException) {
            DebugLogger.log("TTS failed: ${e.message}")
        }
    }

    /** Speaks a sample sentence with [config] as edited on the settings screen; failures are thrown. */
    suspend fun testVoice(config: TtsConfig) = speak(config, SAMPLE_TEXT, null, null, null)

    /** Stops what is speaking now; the speak call in progress returns. */
    fun stop() {
        systemTts?.stop()
        playing?.complete(Unit)
    }

    /**
     * Speaks the part of [text] that [TtsConfig.filterMode] keeps. When the speech endpoint fails
     * and [TtsConfig.systemTtsFallback] is on, the system engine speaks it with its own voice.
     */
    private suspend fun speak(config: TtsConfig, text: String, voice: String?, speed: Float?, stylePrompt: String?) {
        val spoken = ttsSpokenText(text, config.filterMode)
        if (spoken.isBlank()) return
        stop()
        val rate = speed ?: config.speed
        if (config.provider != PROVIDER_OPENAI) return speakSystem(config, spoken, voice, rate)
        val audio = try {
            requestSpeech(config, spoken, voice, rate, stylePrompt ?: config.stylePrompt.ifBlank { null })
        } catch (e: IOException) {
            if (!config.systemTtsFallback) throw e
            DebugLogger.log("TTS: speech endpoint failed, using the system engine: ${e.message}")
            return speakSystem(config, spoken, null, rate)
        }
        play(audio, config.volume)
    }

    /** Loads the voices of [config]'s provider: the system engine's, or those the speech server lists. */
    suspend fun refreshVoices(config: TtsConfig) {
        _voices.value = try {
            if (config.provider == PROVIDER_OPENAI) serverVoices(config) else systemVoices(config.systemEngine)
        } catch (e: IOException) {
            DebugLogger.log("TTS voices unavailable: ${e.message}")
            emptyList()
        }
    }

    /** The installed TTS engines, for the engine choice in the settings. */
    suspend fun engines(): List<TextToSpeech.EngineInfo> =
        withContext(Dispatchers.Main) { engineFor(systemEngine.orEmpty()).engines }

    /** The system engine for [engine] ("" = the device default), created again when the engine changes. */
    private fun engineFor(engine: String): TextToSpeech {
        systemTts?.takeIf { systemEngine == engine }?.let { return it }
        systemTts?.shutdown()
        val ready = CompletableDeferred<Boolean>().also { systemReady = it }
        systemEngine = engine
        val listener = TextToSpeech.OnInitListener { ready.complete(it == TextToSpeech.SUCCESS) }
        return TextToSpeech(context, listener, engine.ifBlank { null }).also {
            it.setOnUtteranceProgressListener(utteranceListener)
            systemTts = it
        }
    }

    private suspend fun systemVoices(engine: String): List<TtsVoice> = withContext(Dispatchers.Main) {
        val tts = engineFor(engine)
        if (!systemReady.await()) throw IOException("System TTS engine unavailable")
        tts.voices.orEmpty().map { TtsVoice(it.name, it.name, it.locale.displayName) }.sortedBy { it.locale }
    }

    private suspend fun speakSystem(config: TtsConfig, text: String, voice: String?, rate: Float) =
        withContext(Dispatchers.Main) {
            val tts = engineFor(config.systemEngine)
            if (!systemReady.await()) throw IOException("System TTS engine unavailable")
            val name = voice?.ifBlank { null } ?: config.systemVoice
            (tts.voices.orEmpty().firstOrNull { it.name == name } ?: tts.defaultVoice)?.let { tts.voice = it }
            tts.setSpeechRate(rate)
            val params = Bundle().apply { putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, config.volume) }
            val done = CompletableDeferred<Unit>().also { playing = it }
            val id = "tts-${System.identityHashCode(done)}".also { playingId = it }
            try {
                _isSpeaking.value = true
                if (tts.speak(text, TextToSpeech.QUEUE_FLUSH, params, id) != TextToSpeech.SUCCESS) {
                    throw IOException("System TTS engine refused the text")
                }
                done.await()
            } finally {
                finishPlayback(done)
            }
        }

    /** POSTs [text] to the endpoint's `audio/speech` and returns the audio (WAV is asked for). */
    private suspend fun requestSpeech(
        config: TtsConfig, text: String, voice: String?, speed: Float, instructions: String?,
    ): ByteArray {
        val body = buildJsonObject {
            put("model", config.openAiModel)
            put("input", text)
            put("voice", voice?.ifBlank { null } ?: config.openAiVoice.ifBlank { "alloy" })
            put("speed", speed)
            put("response_format", "wav")
            if (instructions != null) put("instructions", instructions)
        }.toString().toRequestBody("application/json".toMediaType())
        return call(config, Request.Builder().url(endpoint(config, "audio/speech")).post(body))
    }

    /** The voices the server lists at `audio/voices`: `{"voices": [...]}` of names or objects. */
    private suspend fun serverVoices(config: TtsConfig): List<TtsVoice> {
        val json = call(config, Request.Builder().url(endpoint(config, "audio/voices"))).decodeToString()
        return try {
            Json.parseToJsonElement(json).jsonObject.getValue("voices").jsonArray.map { v ->
                if (v is JsonPrimitive) return@map TtsVoice(v.content, v.content)
                val o: JsonObject = v.jsonObject
                val id = (o["id"] ?: o["name"])?.jsonPrimitive?.content.orEmpty()
                TtsVoice(id, o["name"]?.jsonPrimitive?.content ?: id, o["language"]?.jsonPrimitive?.contentOrNull.orEmpty())
            }
        } catch (e: SerializationException) {
            throw IOException("Bad voice list: ${e.message}")
        } catch (e: NoSuchElementException) {
            throw IOException("Bad voice list: ${e.message}")
        }
    }

    /** [path] under the configured base URL; a URL that already ends in `audio/speech` is taken as its base. */
    private fun endpoint(config: TtsConfig, path: String): HttpUrl {
        val base = config.openAiUrl.trim().trimEnd('/').removeSuffix("/audio/speech")
        return "$base/$path".toHttpUrlOrNull() ?: throw IOException("Invalid TTS URL: ${config.openAiUrl}")
    }

    private suspend fun call(config: TtsConfig, builder: Request.Builder): ByteArray = withContext(Dispatchers.IO) {
        if (config.openAiApiKey.isNotBlank()) builder.header("Authorization", "Bearer ${config.openAiApiKey}")
        okHttpClient.newCall(builder.build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} from ${response.request.url}")
            response.body?.bytes() ?: ByteArray(0)
        }
    }

    /** Plays [audio] to its end or until [stop], updating the lip-sync level from the WAV's loudness. */
    private suspend fun play(audio: ByteArray, volume: Float) = withContext(Dispatchers.Main) {
        val file = File(context.cacheDir, "tts-${javaClass.simpleName}.wav").apply { writeBytes(audio) }
        val levels = wavLevels(audio)
        val done = CompletableDeferred<Unit>().also { playing = it }
        playingId = null
        val player = MediaPlayer()
        try {
            player.setDataSource(file.path)
            player.setVolume(volume, volume)
            player.setOnCompletionListener { done.complete(Unit) }
            player.setOnErrorListener { _, _, _ -> done.complete(Unit) }
            player.prepare()
            player.start()
            _isSpeaking.value = true
            while (withTimeoutOrNull(LEVEL_WINDOW_MS) { done.await() } == null) {
                _lipSyncLevel.value = levels.getOrElse(player.currentPosition / LEVEL_WINDOW_MS.toInt()) { 0f }
            }
        } finally {
            player.release()
            finishPlayback(done)
        }
    }

    private fun finishPlayback(done: CompletableDeferred<Unit>) {
        if (playing !== done) return
        playing = null
        _isSpeaking.value = false
        _lipSyncLevel.value = 0f
    }

    companion object {
        internal const val PROVIDER_SYSTEM = "system"
        internal const val PROVIDER_OPENAI = "openai"
        private const val SAMPLE_TEXT = "Hello! This is how I sound."
    }
}

/** Window of the lip-sync level, in milliseconds of audio. */
private const val LEVEL_WINDOW_MS = 50L

/**
 * The loudness of each [LEVEL_WINDOW_MS] window of a 16-bit PCM WAV as RMS, doubled
 * and capped at 1 so speech moves the mouth visibly; empty for any other format.
 */
private fun wavLevels(wav: ByteArray): List<Float> {
    if (wav.size < 12 || wav.decodeToString(0, 4) != "RIFF" || wav.decodeToString(8, 12) != "WAVE") return emptyList()
    val buf = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN)
    var channels = 1
    var rate = 0
    var bits = 0
    var pos = 12
    while (pos + 8 <= wav.size) {
        val size = buf.getInt(pos + 4)
        when (wav.decodeToString(pos, pos + 4)) {
            "fmt " -> {
                channels = buf.getShort(pos + 10).toInt().coerceAtLeast(1)
                rate = buf.getInt(pos + 12)
                bits = buf.getShort(pos + 22).toInt()
            }
            "data" -> {
                if (bits != 16 || rate <= 0) return emptyList()
                // Streamed WAVs give no data size (0 or -1): the data then runs to the end.
                val end = if (size <= 0) wav.size else minOf(wav.size, pos + 8 + size)
                val window = (rate * LEVEL_WINDOW_MS / 1000).toInt().coerceAtLeast(1) * channels * 2
                return (pos + 8 until end step window).map { start ->
                    val stop = minOf(start + window, end) and 1.inv()
                    val samples = (start until stop step 2).map { buf.getShort(it).toDouble() }
                    val rms = if (samples.isEmpty()) 0.0 else sqrt(samples.sumOf { it * it } / samples.size)
                    (rms / 32768.0 * 2).toFloat().coerceAtMost(1f)
                }
            }
        }
        if (size < 0) return emptyList()
        pos += 8 + size + (size and 1)
    }
    return emptyList()
}
