package com.alrelio.app.domain.model

/** Which generation controls a backend honours; the settings screen shows only those. */
data class ImageGenCapabilities(
    val supportsSamplers: Boolean = false,
    val supportsModels: Boolean = false,
    val supportsSteps: Boolean = false,
    val supportsCfgScale: Boolean = false,
    val supportsSeed: Boolean = false,
)
