package com.alrelio.app.extensions

/** Chat events sent to extensions; JS scripts receive them by name through `ext.on(name, handler)`. */
enum class ExtensionEvent {
    MESSAGE_RECEIVED,
    GENERATION_STOPPED,
}
