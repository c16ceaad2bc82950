package com.alrelio.app.data.local

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Per-card extension settings: whether the scripts embedded in a character card may run, by card
 * (its avatar file name). A card appears here once a decision was recorded for it.
 */
@Singleton
class CardExtensionSettings @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val prefs by lazy { context.getSharedPreferences("card_extensions", Context.MODE_PRIVATE) }
    private val _cards by lazy {
        MutableStateFlow(prefs.all.mapNotNull { (card, allowed) -> (allowed as? Boolean)?.let { card to it } }.toMap())
    }

    /** Every card with embedded scripts that has a decision, mapped to whether it is allowed. */
    val cards: StateFlow<Map<String, Boolean>> get() = _cards.asStateFlow()

    fun setAllowed(cardId: String, allowed: Boolean) {
        prefs.edit().putBoolean(cardId, allowed).apply()
        _cards.update { it + (cardId to allowed) }
    }
}
