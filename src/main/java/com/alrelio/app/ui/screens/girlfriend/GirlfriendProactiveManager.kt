package com.alrelio.app.ui.screens.girlfriend

/** Messages the companion sends on its own, into the open companion chat. */
object GirlfriendProactiveManager {
    /** The requested number of messages and the seconds between them; null when none is asked. */
    @Volatile
    private var requested: Pair<Int, Int>? = null

    /** Asks for [count] messages, one every [intervalSeconds] seconds; replaces an earlier request. */
    fun schedule(count: Int, intervalSeconds: Int) {
        requested = count to intervalSeconds
    }
}
