package com.alrelio.app.openclaw

import com.alrelio.app.data.local.SettingsDataStore
import javax.inject.Inject
import javax.inject.Singleton

/** OpenClaw settings and tool calls. */
@Singleton
class OpenClawRepository @Inject constructor(
    private val settingsDataStore: SettingsDataStore,
    private val client: OpenClawClient,
)
