package com.alrelio.app.device

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.provider.Settings
import com.alrelio.app.R
import com.alrelio.app.data.local.SettingsDataStore
import com.alrelio.app.ui.screens.girlfriend.GirlfriendProactiveManager
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Runs a [LocalToolAction] on the phone and returns the text the chat shows for it. Files live in
 * the app's own folder `files/local_tools`; the screen and UI tools go through
 * [ScreenContextAccessibilityService]; web search asks the server at
 * [SettingsDataStore.webSearchUrl].
 */
class LocalToolExecutor(
    private val context: Context,
    private val settingsDataStore: SettingsDataStore,
) {
    private val launcher = DeviceAppLauncher(context)
    private val http = OkHttpClient.Builder().callTimeout(20, TimeUnit.SECONDS).build()
    private val audio get() = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val filesRoot get() = File(context.filesDir, "local_tools").apply { mkdirs() }

    suspend fun execute(action: LocalToolAction): String = when (action) {
        is LocalToolAction.SetVolume -> setVolume(volumePercent() + (action.delta ?: 10))
        is LocalToolAction.SetVolumePercent -> setVolume(action.percent)
        LocalToolAction.GetVolume -> "当前音量 ${volumePercent()}%" + if (audio.isStreamMute(AudioManager.STREAM_MUSIC)) "（静音）" else ""
        is LocalToolAction.Mute -> {
            audio.adjustStreamVolume(
                AudioManager.STREAM_MUSIC,
                if (action.on) AudioManager.ADJUST_MUTE else AudioManager.ADJUST_UNMUTE, 0,
            )
            if (action.on) "已静音" else "已取消静音"
        }
        is LocalToolAction.SetBrightness -> setBrightness(action.percent ?: (brightnessPercent() + (action.delta ?: 10)))
        LocalToolAction.GetBrightness -> "当前屏幕亮度 ${brightnessPercent()}%"
        LocalToolAction.GetBattery -> battery()
        LocalToolAction.GetTime -> "现在是 " + SimpleDateFormat("yyyy年M月d日 EEEE HH:mm", Locale.CHINA).format(Date())
        LocalToolAction.GetNetwork -> network()
        is LocalToolAction.OpenApp -> launcher.launch(action.name).message
        is LocalToolAction.GetApps -> launcher.launchableApps().map { it.first }.distinct()
            .filter { action.keyword == null || it.contains(action.keyword, ignoreCase = true) }
            .let { if (it.isEmpty()) "没有找到匹配的应用" else "已安装的应用（${it.size}）：" + it.joinToString("、") }
        is LocalToolAction.CreateFile, is LocalToolAction.DeleteFile, is LocalToolAction.ListFiles,
        is LocalToolAction.ReadFile, is LocalToolAction.EditFile, is LocalToolAction.HideFile -> withContext(Dispatchers.IO) { file(action) }
        is LocalToolAction.WebSearch -> withContext(Dispatchers.IO) { webSearch(action.query) }
        is LocalToolAction.GenerateImage -> "绘图由聊天里的图像生成完成，这里不执行"
        is LocalToolAction.ScheduleProactiveMessages -> {
            GirlfriendProactiveManager.schedule(action.count, action.intervalSeconds)
            "已安排 ${action.count} 条主动消息，每 ${action.intervalSeconds} 秒一条"
        }
        is LocalToolAction.ReadScreen, is LocalToolAction.UiClick, is LocalToolAction.UiTap,
        is LocalToolAction.UiScroll, is LocalToolAction.UiInput, is LocalToolAction.UiGlobal -> screen(action)
    }

    private fun volumePercent(): Int {
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC).coerceAtLeast(1)
        return (audio.getStreamVolume(AudioManager.STREAM_MUSIC) * 100f / max).roundToInt()
    }

    private fun setVolume(percent: Int): String {
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, (percent.coerceIn(0, 100) * max / 100f).roundToInt(), 0)
        return "音量已调到 ${volumePercent()}%"
    }

    /** System brightness 0..255 as a percentage. */
    private fun brightnessPercent(): Int =
        (Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 128) * 100f / 255).roundToInt()

    private fun setBrightness(percent: Int): String {
        if (!Settings.System.canWrite(context)) return "需要先在系统设置里允许本应用修改系统设置，才能调节亮度"
        val resolver = context.contentResolver
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, (percent.coerceIn(0, 100) * 255f / 100).roundToInt())
        return "屏幕亮度已调到 ${brightnessPercent()}%"
    }

    private fun battery(): String {
        val status = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            ?: return "读取不到电池状态"
        val level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, 100).coerceAtLeast(1)
        val charging = when (status.getIntExtra(BatteryManager.EXTRA_STATUS, -1)) {
            BatteryManager.BATTERY_STATUS_CHARGING -> "，正在充电"
            BatteryManager.BATTERY_STATUS_FULL -> "，已充满"
            else -> ""
        }
        return "电量 ${level * 100 / scale}%$charging"
    }

    private fun network(): String {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetwork ?: return "当前没有联网"
        val caps = cm.getNetworkCapabilities(network) ?: return "已联网"
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "已连接 Wi-Fi"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "正在使用移动数据"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "已连接有线网络"
            else -> "已联网"
        }
    }

    /** [path] inside the tools folder, or null when it points outside it. */
    private fun resolve(path: String): File? {
        val root = filesRoot.canonicalFile
        val file = File(root, path.trim().trimStart('/')).canonicalFile
        return file.takeIf { it == root || it.path.startsWith(root.path + File.separator) }
    }

    private fun file(action: LocalToolAction): String {
        val path = when (action) {
            is LocalToolAction.CreateFile -> action.name
            is LocalToolAction.DeleteFile -> action.name
            is LocalToolAction.ListFiles -> action.dir.orEmpty()
            is LocalToolAction.ReadFile -> action.path
            is LocalToolAction.EditFile -> action.path
            is LocalToolAction.HideFile -> action.name
            else -> return ""
        }
        val file = resolve(path) ?: return "只能访问应用自己的文件夹：$path"
        if (action !is LocalToolAction.CreateFile && action !is LocalToolAction.EditFile && !file.exists()) {
            return "文件不存在：$path"
        }
        return when (action) {
            is LocalToolAction.CreateFile -> {
                file.parentFile?.mkdirs()
                file.writeText(action.content)
                "已创建文件 $path"
            }
            is LocalToolAction.DeleteFile -> if (file.deleteRecursively()) "已删除 $path" else "删除失败：$path"
            is LocalToolAction.ListFiles -> file.listFiles().orEmpty().filterNot { it.isHidden }
                .map { if (it.isDirectory) it.name + "/" else it.name }.sorted()
                .let { if (it.isEmpty()) "文件夹是空的" else "文件：" + it.joinToString("、") }
            is LocalToolAction.ReadFile -> file.readText().let { if (it.length > 4000) it.take(4000) + "…" else it.ifEmpty { "（空文件）" } }
            is LocalToolAction.EditFile -> {
                file.parentFile?.mkdirs()
                if (action.append) file.appendText(action.content) else file.writeText(action.content)
                if (action.append) "已追加到 $path" else "已改写 $path"
            }
            else -> {
                val hidden = File(file.parentFile, "." + file.name)
                if (file.name.startsWith(".") || file.renameTo(hidden)) "已隐藏 $path" else "隐藏失败：$path"
            }
        }
    }

    /** Asks `<url>/search?q=…&format=json` and lists the first five results. */
    private suspend fun webSearch(query: String): String {
        val url = settingsDataStore.webSearchUrl.first().trimEnd('/').plus("/search").toHttpUrl().newBuilder()
            .addQueryParameter("q", query).addQueryParameter("format", "json").build()
        return try {
            http.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) return "联网搜索失败：HTTP ${response.code}"
                val results = Json.parseToJsonElement(response.body!!.string()).jsonObject["results"]?.jsonArray.orEmpty()
                if (results.isEmpty()) return "没有搜到「$query」的结果"
                results.take(5).mapIndexed { i, element ->
                    val item = element as? JsonObject
                    fun field(name: String) = item?.get(name)?.jsonPrimitive?.content.orEmpty()
                    "${i + 1}. ${field("title")}\n${field("content")}\n${field("url")}".trim()
                }.joinToString("\n")
            }
        } catch (e: Exception) {
            "联网搜索失败：${e.message}"
        }
    }

    private fun screen(action: LocalToolAction): String {
        val service = ScreenContextAccessibilityService.instance
            ?: return "屏幕读取服务未开启：请在系统设置 → 无障碍中开启「${context.getString(R.string.screen_access_service_name)}」"
        fun done(ok: Boolean, what: String) = if (ok) "已$what" else "没能$what"
        return when (action) {
            is LocalToolAction.ReadScreen -> service.readScreenText().let {
                if (it.isEmpty()) "当前屏幕没有可读取的文字" else "当前屏幕文字：\n" + it.take(4000)
            }
            is LocalToolAction.UiClick -> done(service.clickText(action.text), "点击「${action.text}」")
            is LocalToolAction.UiTap -> done(service.tap(action.xPercent, action.yPercent), "点击屏幕 (${action.xPercent}%, ${action.yPercent}%)")
            is LocalToolAction.UiScroll -> done(service.scroll(action.direction), "滚动")
            is LocalToolAction.UiInput -> done(service.inputText(action.text, action.target), "输入「${action.text}」")
            is LocalToolAction.UiGlobal -> ScreenContextAccessibilityService.globalActions[action.action.lowercase()]
                ?.let { done(service.performGlobalAction(it), "执行系统操作 ${action.action}") }
                ?: "不支持的系统操作：${action.action}（可用：${ScreenContextAccessibilityService.globalActions.keys.joinToString()}）"
            else -> ""
        }
    }
}
