package com.alrelio.app.ui.screens.girlfriend

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.alrelio.app.data.local.SettingsDataStore
import com.alrelio.app.data.local.isGirlfriendAwarenessEnabled
import com.alrelio.app.device.LocalToolAction
import com.alrelio.app.device.LocalToolExecutor
import com.alrelio.app.device.ScreenContextAccessibilityService
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Background service of the companion's awareness of the phone. While its setting is on it wakes
 * every interval, reads the time, the battery and the app in front (where the screen accessibility
 * service runs) and, when the battery or the app changed since the last look, tells the companion
 * ([GirlfriendProactiveManager.noticed]); it stops itself when the setting goes off.
 */
@AndroidEntryPoint(Service::class)
class GirlfriendAwarenessService : Hilt_GirlfriendAwarenessService() {
    @Inject
    lateinit var settingsDataStore: SettingsDataStore

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var watch: Job? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (watch == null) watch = scope.launch {
            val device = LocalToolExecutor(this@GirlfriendAwarenessService, settingsDataStore)
            var last: String? = null
            combine(isGirlfriendAwarenessEnabled(), settingsDataStore.girlfriendAwarenessIntervalSec, ::Pair).distinctUntilChanged()
                .collectLatest { (enabled, seconds) ->
                    if (!enabled) return@collectLatest stopSelf()
                    while (true) {
                        delay(seconds * 1000L)
                        val state = listOfNotNull(device.execute(LocalToolAction.GetBattery), foregroundApp()).joinToString("，")
                        if (state == last) continue
                        last = state
                        GirlfriendProactiveManager.noticed.tryEmit(device.execute(LocalToolAction.GetTime) + "，" + state)
                    }
                }
        }
        return START_STICKY
    }

    /** The app in front, as the screen accessibility service sees it; null while that service is off. */
    private fun foregroundApp(): String? {
        val pkg = ScreenContextAccessibilityService.instance?.rootInActiveWindow?.packageName?.toString() ?: return null
        val label = runCatching { packageManager.getApplicationLabel(packageManager.getApplicationInfo(pkg, 0)) }.getOrNull() ?: pkg
        return "正在用 $label"
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        fun start(context: Context) {
            runCatching { context.startService(Intent(context, GirlfriendAwarenessService::class.java)) }
        }

        fun stop(context: Context) {
            context.stopService(Intent(context, GirlfriendAwarenessService::class.java))
        }
    }
}
