/*
 * Keeps the saved connection profiles in memory as a state flow and mirrors every change to one
 * JSON file. The file is read once, on first use of the flow. save and delete pass a list
 * transform to write, which swaps the flow's value and then rewrites the whole file from it.
 */
package com.alrelio.app.data.local

import android.content.Context
import com.alrelio.app.di.NetworkModule
import com.alrelio.app.domain.model.ConnectionProfile
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.builtins.ListSerializer

/** Saved connection profiles, one JSON file in the app's files; read on first use. */
class ConnectionProfileStorage(
    private val context: Context,
) {
    private val file get() = File(context.filesDir, "connection_profiles.json")
    private val serializer = ListSerializer(ConnectionProfile.serializer())
    private val json = NetworkModule.json

    private val _profiles by lazy {
        // A missing or unreadable file gives an empty list, and the next write replaces that file.
        MutableStateFlow(runCatching { json.decodeFromString(serializer, file.readText()) }.getOrDefault(emptyList()))
    }
    val profiles: StateFlow<List<ConnectionProfile>> get() = _profiles

    fun get(id: String): ConnectionProfile? = _profiles.value.find { it.id == id }

    /** Adds [profile], or replaces the one with its id. */
    fun save(profile: ConnectionProfile) = write { list ->
        if (list.any { it.id == profile.id }) list.map { if (it.id == profile.id) profile else it } else list + profile
    }

    fun delete(id: String) = write { list -> list.filterNot { it.id == id } }

    @Synchronized
    private fun write(change: (List<ConnectionProfile>) -> List<ConnectionProfile>) {
        _profiles.update(change)
        file.writeText(json.encodeToString(serializer, _profiles.value))
    }
}
