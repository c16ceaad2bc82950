/*
 * Exercises the gateway client against a MockWebServer WebSocket scripted by gateway. On open the
 * gateway sends a connect.challenge event, and each request gets a tick event and then a res frame
 * carrying the request's id. Tests reach the client through the settings screen, through handshake
 * directly and through a chat message answered as a tool call. They check the saved config, the
 * log, the failure messages and the message list.
 */
package com.alrelio.app.openclaw

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasScrollAction
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alrelio.app.MainActivity
import com.alrelio.app.R
import com.alrelio.app.appSingleton
import com.alrelio.app.data.local.SettingsDataStore
import com.alrelio.app.domain.model.Character
import com.alrelio.app.entryViewModel
import com.alrelio.app.putCard
import com.alrelio.app.showGraph
import com.alrelio.app.text
import com.alrelio.app.ui.navigation.Route
import com.alrelio.app.ui.screens.chat.ChatViewModel
import com.alrelio.app.ui.screens.openclaw.OpenClawSettingsViewModel
import com.alrelio.app.util.DebugLogger
import com.alrelio.app.waitFor
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The OpenClaw jobs from the app's start, with a MockWebServer WebSocket as the gateway (token "tok"). */
@OptIn(ExperimentalTestApi::class)
@RunWith(AndroidJUnit4::class)
class OpenClawTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()
    private val server = MockWebServer()
    /**
     * A new SettingsDataStore on each access, over the activity's stored settings.
     */
    private val store get() = SettingsDataStore(compose.activity)

    @After
    fun stop() = server.shutdown()

    /** Challenges, checks the token and answers an agent request with its message; silent unless [answers]. */
    private fun gateway(answers: Boolean = true) = server.enqueue(MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            webSocket.send("""{"type":"event","event":"connect.challenge","payload":{"nonce":"n"}}""")
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val req = JSONObject(text)
            val params = req.getJSONObject("params")
            // Any request other than agent is treated as the connect request and judged by
            // params.auth.token.
            val res = when {
                req.getString("method") == "agent" -> """"ok":true,"payload":{"text":"did ${params.getString("message")}"}"""
                params.getJSONObject("auth").getString("token") == "tok" -> """"ok":true,"payload":{"policy":{"tickIntervalMs":5}}"""
                else -> """"ok":false,"error":{"message":"bad token"}"""
            }
            // With answers false the gateway reads but never replies, which drives the timeout
            // case.
            if (!answers) return
            // The tick comes before the reply, so the client must skip events while it waits for
            // the res with its id.
            webSocket.send("""{"type":"event","event":"tick"}""")
            webSocket.send("""{"type":"res","id":"${req.getString("id")}",$res}""")
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            // Echoing the close completes the close handshake, so the client sees the socket end.
            webSocket.close(code, null)
        }
    }))

    /** Clicks [label] on the screen's list, scrolled into view. */
    private fun click(label: String) {
        // Scrolls first, since the row may be off screen in the list.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText(label))
        compose.onNodeWithText(label).performClick()
    }

    @Test
    fun theSettingsScreenTestsSavesAndClearsTheLog() {
        gateway()
        val nav = compose.showGraph(Route.SettingsHub)
        click(text(R.string.openclaw_settings_title))
        val vm = compose.entryViewModel<OpenClawSettingsViewModel>(nav)
        val url = server.url("/").toString()
        // The URL is typed with spaces around it, and the value saved below has none.
        compose.runOnIdle { vm.onEnabledChange(true); vm.onGatewayUrlChange(" $url "); vm.onTokenChange("tok"); vm.onAutoInvokeChange(true) }
        click("测试连接")
        compose.waitFor { vm.uiState.value.testOk != null }
        compose.onNodeWithText("连接成功").assertExists()
        click("保存")
        compose.waitFor { vm.uiState.value.saveMessage != null }
        // The fields are enabled, URL, timeout in seconds, autoInvoke and confirmAll; the timeout
        // was not touched and stays 120, and the token is kept outside this config.
        assertEquals(OpenClawConfig(true, url, 120, true, false), runBlocking { store.openClawConfig.first() })
        assertEquals("tok", store.getOpenClawToken())
        // The test wrote log lines, and none of them carries the token.
        assertTrue(DebugLogger.lines.value.isNotEmpty() && DebugLogger.lines.value.none { "tok" in it })
        click(text(R.string.clear_log))
        compose.runOnIdle { assertTrue(DebugLogger.lines.value.isEmpty()) }
    }

    @Test
    fun theHandshakeFailsOnABadTokenAClosedSocketAndATimeout() {
        // Takes the client held by the app's component, the same instance the screens use.
        val client: OpenClawClient = appSingleton("openClawClientProvider")
        val config = OpenClawConfig(gatewayUrl = server.url("/").toString(), timeoutSeconds = 1)
        // The cast to Failed makes any other result fail the test with a ClassCastException.
        fun failure(token: String) = (runBlocking { client.handshake(config, token) } as OpenClawClient.HandshakeResult.Failed).message
        gateway()
        assertEquals("bad token", failure("nope"))
        // This gateway closes with code 1001 right after opening, and the close reason becomes the
        // failure message.
        server.enqueue(MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                webSocket.close(1001, "going away")
            }
        }))
        assertEquals("going away", failure("tok"))
        gateway(answers = false)
        // The silent gateway lets the 1-second timeoutSeconds run out.
        assertEquals("timed out after 1 s", failure("tok"))
    }

    @Test
    fun aToolRequestInTheChatRunsOnTheGatewayOnceConfirmed() {
        val alice = Character("Alice", "Alice.png", firstMessage = "Hi")
        putCard(alice)
        runBlocking {
            // With autoInvoke and confirmAll on, the chat message below reaches the gateway only
            // after the dialog is confirmed.
            store.saveOpenClawConfig(OpenClawConfig(true, server.url("/").toString(), 30, autoInvoke = true, confirmAll = true))
            store.saveOpenClawToken("tok")
        }
        gateway()
        val nav = compose.showGraph(Route.Chat(alice.avatar))
        compose.waitUntilAtLeastOneExists(hasText("Hi"), 5_000)
        val vm = compose.entryViewModel<ChatViewModel>(nav)
        // Waits until the ViewModel has read the saved config before sending.
        compose.waitFor { vm.openClawConfig.autoInvoke }
        compose.runOnIdle { vm.sendMessage("查询天气") }
        // The confirmation dialog names the request it is about to send.
        compose.onNodeWithText("OpenClaw: 查询天气").assertExists()
        compose.onNodeWithText(text(R.string.ok)).performClick()
        // The gateway's "did <message>" reply comes back as the last chat message in the tool
        // format.
        compose.waitFor { vm.uiState.value.messages.last().content == "* [工具] did 查询天气 *" }
        // Only the greeting and the user's message come before it, so no other reply was added.
        assertEquals(listOf("Hi", "查询天气"), vm.uiState.value.messages.dropLast(1).map { it.content })
    }
}
