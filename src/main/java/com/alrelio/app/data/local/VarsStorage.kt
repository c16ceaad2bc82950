package com.alrelio.app.data.local

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/** Variables that JS extensions keep, per chat: a chat is its character's storage key and its file name. */
@Singleton
class VarsStorage @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val prefs by lazy { context.getSharedPreferences("extension_vars", Context.MODE_PRIVATE) }

    private fun prefix(storageKey: String, chatFileName: String) = "$storageKey|$chatFileName|"

    fun get(storageKey: String, chatFileName: String, name: String): String? =
        prefs.getString(prefix(storageKey, chatFileName) + name, null)

    fun set(storageKey: String, chatFileName: String, name: String, value: String) {
        prefs.edit().putString(prefix(storageKey, chatFileName) + name, value).apply()
    }

    /** Removes every variable of one chat; other chats keep theirs. */
    fun deleteForChat(storageKey: String, chatFileName: String) {
        val prefix = prefix(storageKey, chatFileName)
        val editor = prefs.edit()
        prefs.all.keys.filter { it.startsWith(prefix) }.forEach { editor.remove(it) }
        editor.apply()
    }
}
