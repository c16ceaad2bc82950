package com.alrelio.app.data.local

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/** Settings of the built-in extensions: each one's switch and its data as JSON. */
@Singleton
class ExtensionStorage @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val prefs by lazy { context.getSharedPreferences("builtin_extensions", Context.MODE_PRIVATE) }

    /** Built-in extensions are on until switched off. */
    fun isEnabled(id: String): Boolean = prefs.getBoolean("enabled_$id", true)

    fun setEnabled(id: String, enabled: Boolean) {
        prefs.edit().putBoolean("enabled_$id", enabled).apply()
    }

    fun load(key: String): String? = prefs.getString(key, null)

    fun save(key: String, json: String) {
        prefs.edit().putString(key, json).apply()
    }
}
