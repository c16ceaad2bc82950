package com.alrelio.app.data.local

import com.alrelio.app.data.local.SettingsDataStore.Keys
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Null when not signed in. Token prefers the encrypted store and falls
 * back to the plain preferences.
 */
val SettingsDataStore.charaVaultSession: Flow<CharaVaultSession?>
    get() = dataStore.data.map { prefs ->
        // Re-read only when DataStore emits; a change to the encrypted store alone triggers
        // nothing.
        val token = encryptedPrefs.getString("charavault_token", null)
            ?: prefs[Keys.CHARAVAULT_TOKEN]
        val email = prefs[Keys.CHARAVAULT_EMAIL]
        // A token without an email, or the reverse, counts as signed out.
        if (token != null && email != null) CharaVaultSession(token, email) else null
    }
