package com.alrelio.app.extensions.builtin

import com.alrelio.app.data.local.ExtensionStorage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/** An editable list kept as JSON under [key] in [ExtensionStorage]; [onChange] runs after each edit. */
class StoredList<T>(
    private val storage: ExtensionStorage,
    private val key: String,
    serializer: KSerializer<T>,
    private val onChange: () -> Unit = {},
) {
    private val listSerializer = ListSerializer(serializer)
    private val _items = MutableStateFlow(storage.load(key)?.let { Json.decodeFromString(listSerializer, it) } ?: emptyList())
    val items: StateFlow<List<T>> = _items.asStateFlow()

    fun add(item: T) = edit { it.add(item) }

    /** Adds [item] when [index] is null, else replaces the item at [index]. */
    fun save(index: Int?, item: T) = if (index == null) add(item) else set(index, item)

    fun set(index: Int, item: T) = edit { it[index] = item }

    /** Moves the item at [from] so that it stands at [to]. */
    fun move(from: Int, to: Int) = edit { it.add(to, it.removeAt(from)) }

    fun removeAt(index: Int) = edit { it.removeAt(index) }

    private fun edit(change: (MutableList<T>) -> Unit) {
        val list = _items.value.toMutableList().also(change)
        storage.save(key, Json.encodeToString(listSerializer, list))
        _items.value = list
        onChange()
    }
}
