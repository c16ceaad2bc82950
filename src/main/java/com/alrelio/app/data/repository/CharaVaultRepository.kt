package com.alrelio.app.data.repository

import com.alrelio.app.data.local.CharacterStorage
import com.alrelio.app.data.local.LoreBookStorage
import com.alrelio.app.data.remote.api.CharaVaultApi
import javax.inject.Provider

/**
 * Browses a CharaVault server and imports its cards and lorebooks. [apiProvider] builds a new
 * client from the current settings on every get(), so a changed server URL applies at once.
 */
class CharaVaultRepository(
    private val apiProvider: Provider<CharaVaultApi>,
    private val characterStorage: CharacterStorage,
    private val loreBookStorage: LoreBookStorage,
)
