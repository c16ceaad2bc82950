package com.alrelio.app.data.repository

import android.content.Context
import com.alrelio.app.data.local.CharacterStorage
import com.alrelio.app.data.local.ChatStorage
import com.alrelio.app.data.local.ConnectionProfileStorage
import com.alrelio.app.data.local.LoreBookStorage
import com.alrelio.app.data.local.PresetStorage
import com.alrelio.app.data.local.SettingsDataStore

/** The local data of the app: characters, chats, lorebooks, presets and profiles. */
class LocalRepository(
    private val context: Context,
    private val characterStorage: CharacterStorage,
    private val chatStorage: ChatStorage,
    private val loreBookStorage: LoreBookStorage,
    private val presetStorage: PresetStorage,
    private val settingsDataStore: SettingsDataStore,
    private val connectionProfileStorage: ConnectionProfileStorage,
)
