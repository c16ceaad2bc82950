package com.alrelio.app.ui.screens.girlfriend

import kotlinx.coroutines.flow.MutableSharedFlow
import com.alrelio.app.domain.model.ChatMessage

/**
 * Messages the companion sends on its own, into the open companion chat: the open companion's
 * view model takes [requests] and [noticed], generates the messages and sends them through
 * [injected].
 */
object GirlfriendProactiveManager {
    /** A message sent on the companion's own for the chat [chatFileName] (the chat's ProactiveMessageCollector takes it). */
    data class InjectedMessage(val chatFileName: String, val message: ChatMessage)

    /** A request for [count] messages, one every [intervalSeconds] seconds. */
    data class Request(val count: Int, val intervalSeconds: Int)

    /** Messages on their way into the open companion chat. */
    val injected = MutableSharedFlow<InjectedMessage>(extraBufferCapacity = 16)

    /** Requested messages; a new request replaces an earlier one still running. */
    val requests = MutableSharedFlow<Request>(extraBufferCapacity = 4)

    /** What the awareness service saw on the phone; the companion may speak up about it once. */
    val noticed = MutableSharedFlow<String>(extraBufferCapacity = 1)

    /** Asks for [count] messages, one every [intervalSeconds] seconds; replaces an earlier request. */
    fun schedule(count: Int, intervalSeconds: Int) {
        requests.tryEmit(Request(count, intervalSeconds))
    }
}
