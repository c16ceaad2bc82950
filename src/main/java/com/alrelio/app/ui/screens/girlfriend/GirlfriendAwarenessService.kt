package com.alrelio.app.ui.screens.girlfriend

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.alrelio.app.data.local.SettingsDataStore
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/** Background service of the companion's awareness of the phone. */
@AndroidEntryPoint(Service::class)
class GirlfriendAwarenessService : Hilt_GirlfriendAwarenessService() {
    @Inject
    lateinit var settingsDataStore: SettingsDataStore

    override fun onBind(intent: Intent?): IBinder? = null
}
