package com.alrelio.app

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.hilt.navigation.HiltViewModelFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.alrelio.app.data.local.CharacterCard
import com.alrelio.app.data.local.characterCardFile
import com.alrelio.app.domain.model.ApiConfiguration
import com.alrelio.app.domain.model.Character
import com.alrelio.app.ui.navigation.Route
import com.alrelio.app.ui.navigation.SillyTavernNavGraph
import java.io.ByteArrayOutputStream
import java.io.File
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf

/** A singleton of the app's own Hilt component, read from the provider field that builds it. */
internal inline fun <reified T> appSingleton(field: String): T {
    val component = ApplicationProvider.getApplicationContext<AlreLioApp>().generatedComponent()
    val provider = component.javaClass.getDeclaredField(field).apply { isAccessible = true }.get(component)
    return provider.javaClass.getMethod("get").apply { isAccessible = true }.invoke(provider) as T
}

/** The app's string [id]. */
internal fun text(id: Int): String = ApplicationProvider.getApplicationContext<Context>().getString(id)

/** A file of [content] in the app's cache, as a document picker hands it to the app. */
internal fun cacheFile(name: String, content: ByteArray): Uri =
    Uri.fromFile(File(ApplicationProvider.getApplicationContext<Context>().cacheDir, name).apply { writeBytes(content) })

/** Shows the app's own graph in the activity, then [route] when one is given; returns the graph's controller. */
internal fun AndroidComposeTestRule<*, MainActivity>.showGraph(route: Route? = null): NavHostController {
    lateinit var navController: NavHostController
    activity.setContent {
        navController = rememberNavController()
        SillyTavernNavGraph(navController)
    }
    waitForIdle()
    if (route != null) runOnIdle { navController.navigate(route) }
    return navController
}

/** The view model the app's Hilt factory makes for the current destination of [nav]. */
internal inline fun <reified VM : ViewModel> AndroidComposeTestRule<*, MainActivity>.entryViewModel(nav: NavHostController): VM {
    val entry = nav.currentBackStackEntry!!
    return ViewModelProvider(entry, HiltViewModelFactory(activity, entry))[VM::class.java]
}

/** Runs the main looper, where the view models resume after their storage work, until [condition] holds. */
internal fun ComposeTestRule.waitFor(condition: () -> Boolean) =
    waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }

/** A blank PNG image of [width] by [height] pixels. */
internal fun pngBytes(width: Int = 2, height: Int = 2): ByteArray = ByteArrayOutputStream().also {
    Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
}.toByteArray()

/** Puts [card] into the app's storage as a card PNG named [file], as an import or a restored backup leaves it. */
internal fun putCard(card: Character, file: String = card.avatar) = ApplicationProvider.getApplicationContext<Context>()
    .characterCardFile(file).apply { parentFile!!.mkdirs() }.writeBytes(CharacterCard.toPng(card, pngBytes()))

/** The LLM setting of an OpenAI-compatible [server] (model "m"). */
internal fun llmAt(server: MockWebServer) =
    ApiConfiguration(mainApi = "openai", chatCompletionSource = "custom", customUrl = server.url("/v1").toString(), currentModel = "m")

/** Queues an OpenAI-style streamed chat completion of [text], sent in pieces of [piece] characters. */
internal fun MockWebServer.reply(text: String, piece: Int = text.length.coerceAtLeast(1)) = enqueue(
    MockResponse().setHeader("Content-Type", "text/event-stream").setBody(
        text.chunked(piece).joinToString("") { "data: {\"choices\":[{\"delta\":{\"content\":${JSONObject.quote(it)}}}]}\n\n" } + "data: [DONE]\n\n",
    ),
)
