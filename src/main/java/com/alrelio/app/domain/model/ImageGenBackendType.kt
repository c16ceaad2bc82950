package com.alrelio.app.domain.model

/** The image-generation services the app can use. */
enum class ImageGenBackendType {
    FORGE,
}
