/*
 * Tests speech output and input with the platform engines replaced by Robolectric shadows and the
 * HTTP speech provider served by a MockWebServer. The settings test walks the screen to pick a
 * system voice and save the provider, then checks where each value is stored and what the voice
 * test sends. The chat test calls the ChatViewModel's voiceOutputProvider directly for a reply, a
 * stop and a server failure. The last test hosts the recognizer in a composable to check results
 * and disposal, while waitFor and wav drive the looper and supply playable audio.
 */
package com.alrelio.app.ui.audio

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.speech.SpeechRecognizer
import android.speech.tts.TextToSpeech
import android.speech.tts.Voice
import androidx.activity.compose.setContent
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alrelio.app.MainActivity
import com.alrelio.app.R
import com.alrelio.app.data.local.SettingsDataStore
import com.alrelio.app.data.local.TtsVoiceStorage
import com.alrelio.app.domain.model.TtsConfig
import com.alrelio.app.text
import com.alrelio.app.ui.screens.chat.ChatViewModel
import com.alrelio.app.ui.screens.chat.VoiceInputDisposable
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.sin
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.shadows.ShadowTextToSpeech

@RunWith(AndroidJUnit4::class)
class TextToSpeechTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()
    private val server = MockWebServer()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val store = SettingsDataStore(context)

    @Before
    fun setUp() {
        // Started before each test, so its URL can be typed into the settings.
        server.start()
        // The shadow MediaPlayer decodes nothing: every clip plays for two seconds of the looper's clock.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2000, 0) }
    }

    @After
    fun tearDown() = server.shutdown()

    /** Runs the main looper in small steps until [condition] holds. */
    private fun waitFor(condition: () -> Boolean) {
        // The limit is wall-clock time; each round moves the main looper's clock 10 ms and sleeps
        // 5 ms so background threads such as the HTTP client can progress.
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
    }

    /** A 16-bit mono WAV of a tone lasting [ms]. */
    private fun wav(ms: Int): Buffer {
        // At 8000 samples a second there are 8 samples per millisecond, two bytes each: 300 ms
        // gives 2400 samples and a 4844-byte file with the 44-byte header.
        val n = 8 * ms
        val b = ByteBuffer.allocate(44 + 2 * n).order(ByteOrder.LITTLE_ENDIAN)
        // The header gives the RIFF size as 36 plus the data, then a 16-byte PCM format chunk: one
        // channel at 8000 Hz, 16000 bytes a second, 2-byte frames, 16 bits.
        b.put("RIFF".toByteArray()).putInt(36 + 2 * n).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(2 * n)
        // A sine stepping 0.3 radians per sample at amplitude 12000, so the clip is not silence.
        repeat(n) { b.putShort((sin(it * 0.3) * 12000).toInt().toShort()) }
        return Buffer().write(b.array())
    }

    @Test
    fun ttsSettingsPickAVoiceSaveEverySettingAndTestTheVoiceOnTheServer() {
        // The voice is added before the screen builds its engine, so it shows in the voice list.
        ShadowTextToSpeech.addVoice(Voice("en-us-x-test", Locale.US, Voice.QUALITY_HIGH, Voice.LATENCY_NORMAL, false, emptySet()))
        compose.onNodeWithText(text(R.string.settings)).performScrollTo().performClick()
        compose.onNodeWithText(text(R.string.text_to_speech)).performScrollTo().performClick()
        compose.waitForIdle()
        // The shadow engine never calls back by itself, so init success is fired by hand before
        // the voice list is used.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
        compose.onNodeWithContentDescription(text(R.string.tts_voice)).performClick()
        compose.onNodeWithText("en-us-x-test").performClick()

        compose.onNodeWithText(text(R.string.enable_tts)).performClick()
        compose.onNodeWithText(text(R.string.openai_compatible)).performClick()
        compose.onNodeWithText(text(R.string.api_url)).performTextInput(server.url("/v1/").toString())
        compose.onNodeWithText(text(R.string.api_key)).performTextInput("sk-tts")
        compose.onNodeWithText(text(R.string.save)).performScrollTo().performClick()
        // Saving is asynchronous, so the test waits for the provider value before reading the
        // config.
        waitFor { runBlocking { store.ttsConfig.first() }.provider == "openai" }
        val saved = runBlocking { store.ttsConfig.first() }
        assertTrue(saved.enabled)
        assertEquals("en-us-x-test", saved.systemVoice)
        assertEquals(server.url("/v1/").toString(), saved.openAiUrl)
        // The API key goes to the encrypted preferences and not into the DataStore.
        assertEquals("sk-tts", store.encryptedPrefs.getString("tts_openai_key", null))
        assertNull(runBlocking { store.dataStore.data.first() }[SettingsDataStore.Keys.TTS_OPENAI_KEY])

        server.enqueue(MockResponse().setBody(wav(300)))
        compose.onNodeWithText(text(R.string.test_voice)).performScrollTo().performClick()
        waitFor { server.requestCount == 1 }
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        // The path joins the base URL with audio/speech, and the key is sent as a bearer token.
        assertEquals("/v1/audio/speech", request.path)
        assertEquals("Bearer sk-tts", request.getHeader("Authorization"))
        // No character voice applies on the settings screen, so the request names the default
        // "alloy".
        assertEquals("alloy", Json.parseToJsonElement(request.body.readUtf8()).jsonObject["voice"]!!.jsonPrimitive.content)
        // The stop button appears once the clip is playing.
        compose.waitUntil(5000) { compose.onAllNodesWithText(text(R.string.stop_tts)).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun chatVoiceSpeaksTheFilteredReplyInTheCharactersVoiceStopsAndFallsBackToTheSystemEngine() {
        // Takes the provider from the activity's ChatViewModel, so the chat's own instance speaks.
        val voice = ViewModelProvider(compose.activity)[ChatViewModel::class.java].voiceOutputProvider
        runBlocking {
            // filterMode "quotes" keeps only quoted speech, and stylePrompt is sent as
            // instructions.
            store.saveTtsConfig(
                TtsConfig(enabled = true, provider = "openai", openAiUrl = server.url("/v1").toString(), filterMode = "quotes", stylePrompt = "calm"),
            )
        }
        // alice.png gets the voice nova, which the request must carry.
        TtsVoiceStorage(context).setVoice("alice.png", "nova")
        server.enqueue(MockResponse().setBody(wav(2000)))
        // speak suspends, so it runs in MainScope while waitFor advances the looper.
        MainScope().launch { voice.speak("*waves* \"Hi there!\" she says.", "alice.png", 1.25f, null) }
        waitFor { server.requestCount == 1 }
        val body = Json.parseToJsonElement(server.takeRequest().body.readUtf8()).jsonObject
        // The input is only the quoted "Hi there!", with the character's voice, the speed 1.25 and
        // the style prompt.
        assertEquals(listOf("Hi there!", "nova", "1.25", "calm"), listOf("input", "voice", "speed", "instructions").map { body[it]!!.jsonPrimitive.content })
        // The level rises only while the 2-second clip plays.
        waitFor { voice.lipSyncLevel.value > 0f }
        assertTrue(voice.isSpeaking.value)
        voice.stop()
        waitFor { !voice.isSpeaking.value }
        // Stopping resets the level to 0 as well as the speaking flag.
        assertEquals(0f, voice.lipSyncLevel.value)

        // The server fails: the system engine speaks the same filtered text and ends the speaking state.
        server.enqueue(MockResponse().setResponseCode(500))
        // bob.png has no stored voice and no speed is passed.
        MainScope().launch { voice.speak("*sighs* \"Still here.\"", "bob.png", null, null) }
        waitFor { ShadowTextToSpeech.getLastTextToSpeechInstance() != null }
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // The system engine appears only after the server fails, and its init is fired by hand.
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        // It speaks the filtered quote, and the speaking state ends afterwards.
        waitFor { tts.lastSpokenText == "Still here." && !voice.isSpeaking.value }
    }

    @Test
    fun voiceInputTurnsSpeechIntoTextAndIsDestroyedWhenTheScreenLeaves() {
        // Flipping shown removes the composable and so runs the effect's dispose.
        var shown by mutableStateOf(true)
        var heard = ""
        lateinit var input: SpeechRecognizerVoiceInputProvider
        compose.activity.setContent {
            if (shown) {
                val ctx = LocalContext.current
                // remember keeps one provider across recompositions, and DisposableEffect hands it
                // to VoiceInputDisposable for teardown.
                input = remember { SpeechRecognizerVoiceInputProvider(ctx) }
                DisposableEffect(input) { VoiceInputDisposable(input) }
            }
        }
        compose.runOnIdle { input.startListening(onResult = { heard = it }) }
        compose.waitForIdle()
        // The newest recognizer's shadow is the one startListening used.
        val recognizer = Shadow.extract<ShadowSpeechRecognizer>(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        // The first entry of RESULTS_RECOGNITION reaches onResult.
        recognizer.triggerOnResults(Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("hello there")) })
        assertEquals("hello there", heard)
        shown = false
        compose.waitForIdle()
        // Leaving the composition destroyed the recognizer.
        assertTrue(recognizer.isDestroyed)
    }
}
