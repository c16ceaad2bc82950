package com.alrelio.app.openclaw

import com.alrelio.app.di.NetworkModule
import com.alrelio.app.util.DebugLogger
import java.util.concurrent.atomic.AtomicLong
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * One JSON text frame of the gateway: a request (`req`: [id], [method], [params]), its response
 * (`res`: [id], [ok], [payload] or [error]) or an event (`event`: [event], [payload]).
 */
@Serializable
data class Frame(
    val type: String,
    val id: String? = null,
    val method: String? = null,
    val params: JsonElement? = null,
    val ok: Boolean? = null,
    val payload: JsonElement? = null,
    val error: JsonElement? = null,
    val event: String? = null,
)

/**
 * WebSocket client of an OpenClaw gateway. Each call opens a session of its own: the `connect`
 * request with the token, the gateway's hello (with its [JsonPolicy]), then the request, whose
 * response is found by its id while events are passed over. Each step waits at most the config's
 * timeout. The token is never written to the debug log.
 */
@Singleton
class OpenClawClient @Inject constructor(
    private val okHttpClient: OkHttpClient,
) {
    sealed class HandshakeResult {
        /** A connected session; [frames] gets what the gateway sends after its hello. */
        class Ok(val frames: Channel<Frame>, internal val socket: WebSocket, val policy: JsonPolicy) : HandshakeResult()
        class Failed(val message: String) : HandshakeResult()
    }

    private val json = NetworkModule.json
    private val ids = AtomicLong()

    /** Connects to the config's gateway (`http(s)://` is taken as `ws(s)://`) with [token]. */
    suspend fun handshake(config: OpenClawConfig, token: String): HandshakeResult {
        val frames = Channel<Frame>(Channel.UNLIMITED)
        val url = config.gatewayUrl.trim().replaceFirst(Regex("^http", RegexOption.IGNORE_CASE), "ws")
        DebugLogger.log("OpenClaw: connecting to $url")
        val socket = try {
            okHttpClient.newWebSocket(Request.Builder().url(url).build(), FrameListener(frames))
        } catch (e: IllegalArgumentException) {
            return HandshakeResult.Failed(e.message ?: url)
        }
        val connect = Frame(
            "req", ids.incrementAndGet().toString(), "connect",
            buildJsonObject {
                put("minProtocol", PROTOCOL)
                put("maxProtocol", PROTOCOL)
                putJsonObject("client") { put("id", "alrelio"); put("platform", "android"); put("mode", "operator") }
                put("role", "operator")
                putJsonObject("auth") { put("token", token) }
            },
        )
        socket.send(json.encodeToString(Frame.serializer(), connect))
        val result = response(config, frames, connect.id!!) { nextFrame(frames) }.fold(
            { HandshakeResult.Ok(frames, socket, policyOf(it.payload)) },
            { HandshakeResult.Failed(it.message.orEmpty()) },
        )
        if (result is HandshakeResult.Failed) socket.cancel()
        DebugLogger.log("OpenClaw: handshake ${(result as? HandshakeResult.Failed)?.message ?: "ok"}")
        return result
    }

    /** Runs [method] with [params] on the gateway; the response's payload, or the failure. */
    suspend fun request(config: OpenClawConfig, token: String, method: String, params: JsonObject): Result<JsonElement?> {
        val session = handshake(config, token)
        if (session is HandshakeResult.Failed) return Result.failure(IllegalStateException(session.message))
        session as HandshakeResult.Ok
        try {
            val req = Frame("req", ids.incrementAndGet().toString(), method, params)
            session.socket.send(json.encodeToString(Frame.serializer(), req))
            DebugLogger.log("OpenClaw: -> $method #${req.id}")
            return response(config, session.frames, req.id!!) { nextFrame(session.frames) }.map { it.payload }
        } finally {
            session.socket.close(1000, null)
        }
    }

    /**
     * The gateway's successful response to [id] within the config's timeout; events and other
     * responses before it are only logged. Fails with the gateway's error, the socket's end or the
     * timeout.
     */
    private suspend fun response(config: OpenClawConfig, frames: Channel<Frame>, id: String, next: suspend () -> Frame?): Result<Frame> =
        withTimeoutOrNull(config.timeoutSeconds * 1000L) {
            var frame = next()
            while (frame != null && !(frame.type == "res" && frame.id == id)) {
                DebugLogger.log("OpenClaw: <- ${frame.type} ${frame.event ?: frame.id.orEmpty()}")
                frame = next()
            }
            when {
                frame == null -> Result.failure(IllegalStateException(closeReason(frames)))
                frame.ok != true -> Result.failure(IllegalStateException(errorText(frame)))
                else -> Result.success(frame)
            }
        } ?: Result.failure(IllegalStateException("timed out after ${config.timeoutSeconds} s"))

    private fun policyOf(payload: JsonElement?): JsonPolicy =
        (payload as? JsonObject)?.get("policy")?.let { runCatching { json.decodeFromJsonElement(JsonPolicy.serializer(), it) }.getOrNull() } ?: JsonPolicy()

    private fun errorText(res: Frame): String = when (val error = res.error) {
        is JsonObject -> (error["message"] as? JsonPrimitive)?.content ?: error.toString()
        is JsonPrimitive -> error.content
        else -> "request failed"
    }

    /** Why [frames] closed: the socket's failure, or the gateway's close. */
    private suspend fun closeReason(frames: Channel<Frame>): String =
        frames.receiveCatching().exceptionOrNull()?.message ?: "connection closed"

    private suspend fun nextFrame(frames: Channel<Frame>): Frame? {
        // Waits for the next frame; a closed channel yields null rather than an exception.
        return frames.receiveCatching().getOrNull()
    }

    /** Puts each text frame the gateway sends into [frames]; closes it when the socket ends. */
    private inner class FrameListener(private val frames: Channel<Frame>) : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
            runCatching { json.decodeFromString(Frame.serializer(), text) }
                .onSuccess { frames.trySend(it) }
                .onFailure { DebugLogger.log("OpenClaw: unreadable frame: ${it.message}") }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            frames.close(if (reason.isBlank()) null else IllegalStateException(reason))
            webSocket.close(code, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            frames.close(t)
        }
    }

    private companion object {
        const val PROTOCOL = 3
    }
}
