package com.alrelio.app.ui.screens.girlfriend

import kotlinx.coroutines.flow.MutableSharedFlow
import com.alrelio.app.domain.model.ChatMessage

/** Messages the companion sends on its own, into the open companion chat. */
object GirlfriendProactiveManager {
    /** A message sent on the companion's own for the chat [chatFileName] (the chat's ProactiveMessageCollector takes it). */
    data class InjectedMessage(val chatFileName: String, val message: ChatMessage)

    /** Messages on their way into the open companion chat. */
    val injected = MutableSharedFlow<InjectedMessage>(extraBufferCapacity = 16)

    /** The requested number of messages and the seconds between them; null when none is asked. */
    @Volatile
    private var requested: Pair<Int, Int>? = null

    /** Asks for [count] messages, one every [intervalSeconds] seconds; replaces an earlier request. */
    fun schedule(count: Int, intervalSeconds: Int) {
        requested = count to intervalSeconds
    }
}
