/*
 * Drives the image generation settings screen against a local MockWebServer and checks that each
 * choice made in the UI reaches the SettingsDataStore. The server returns fixed JSON lists of
 * samplers and models for the two Forge paths. The test points the Forge URL field at the server,
 * fetches the options, and picks a model and a sampler. It then switches to the Stability backend
 * and types a key. After each step, saved polls the stored config until it matches, so the
 * asynchronous saves can finish before the asserts run.
 */
package com.alrelio.app.ui.screens.settings

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alrelio.app.MainActivity
import com.alrelio.app.R
import com.alrelio.app.appSingleton
import com.alrelio.app.data.local.SettingsDataStore
import com.alrelio.app.data.local.forgeUrl
import com.alrelio.app.domain.model.ImageGenBackendType
import com.alrelio.app.domain.model.ImageGenConfig
import com.alrelio.app.showGraph
import com.alrelio.app.text
import com.alrelio.app.ui.navigation.Route
import com.alrelio.app.waitFor
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ImageGenSettingsScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Started during construction, so each test instance gets its own server on its own port, and
     * stop shuts it down after the test.
     */
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            // Any path other than the two lists gets the body "null" with the default status, not
            // a 404.
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(
                when (request.path) {
                    "/sdapi/v1/samplers" -> """[{"name":"Heun"},{"name":"LMS"}]"""
                    "/sdapi/v1/sd-models" -> """[{"title":"base.safetensors"},{"title":"anime.safetensors"}]"""
                    else -> "null"
                },
            )
        }
        start()
    }

    @After
    fun stop() = server.shutdown()

    /**
     * Looked up from appSingleton on every access instead of being held in a field.
     */
    private val store: SettingsDataStore get() = appSingleton("provideSettingsDataStoreProvider")

    /**
     * The saved config once [until] holds. The view model's save finishes on the main looper, so
     * the looper runs between reads rather than being blocked by one long wait.
     */
    private fun saved(until: (ImageGenConfig) -> Boolean): ImageGenConfig {
        // Holds the last matching config; it stays null while reads don't satisfy until.
        var config: ImageGenConfig? = null
        compose.waitFor {
            // takeIf turns a config that fails the predicate into null, which keeps waitFor
            // polling.
            config = runBlocking { store.imageGenConfig.first() }.takeIf(until)
            config != null
        }
        return config!!
    }

    @Test
    fun forgeOptionsComeFromTheServerAndEveryChoiceIsSaved() {
        compose.showGraph(Route.ImageGenSettings)
        val url = server.url("/").toString().trimEnd('/')
        // Waits up to 5 s for the URL field to appear in the semantics tree before replacing its
        // text.
        compose.waitUntil(5_000) { compose.onAllNodesWithText(text(R.string.sd_webui_forge_url)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(text(R.string.sd_webui_forge_url)).performTextReplacement(url)
        compose.onNodeWithText(text(R.string.fetch_options)).performClick()
        // The model menu shows once the server's lists are in, which reach the screen on the main looper.
        val list = compose.onNode(hasScrollToIndexAction())
        // performScrollToNode throws while the model row isn't in the list yet, and runCatching
        // turns that into another polling round.
        compose.waitFor { runCatching { list.performScrollToNode(hasText(text(R.string.model))) }.isSuccess }
        compose.onNodeWithText(text(R.string.model)).performClick()
        compose.onNodeWithText("anime.safetensors").performClick()
        compose.onNodeWithText(text(R.string.sampler)).performClick()
        compose.onNodeWithText("LMS").performClick()
        // Waits until both picks are stored, then checks that the URL is kept both in the config
        // and in the separate forgeUrl flow.
        val forge = saved { it.model == "anime.safetensors" && it.sampler == "LMS" }
        assertEquals(url, forge.forgeUrl)
        assertEquals(url, runBlocking { store.forgeUrl.first() })

        // Uses the same scrollable list node to bring the Stability AI option into view.
        list.performScrollToNode(hasText("Stability AI"))
        compose.onNodeWithText("Stability AI").performClick()
        compose.onNodeWithText(text(R.string.stability_ai_api_key)).performTextInput("sk-test")
        // After the backend switch, the model is cleared to "" while the Forge URL entered earlier
        // is kept.
        val stability = saved { it.backend == ImageGenBackendType.STABILITY && it.apiKey == "sk-test" }
        assertEquals("", stability.model)
        assertEquals(url, stability.forgeUrl)
    }
}
