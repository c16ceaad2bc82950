package com.alrelio.app.device

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo

/** Finds installed apps by their launcher label and starts them. */
class DeviceAppLauncher(private val context: Context) {

    /** The launchable activities, each with its label, sorted by label. */
    internal fun launchableApps(): List<Pair<String, ResolveInfo>> {
        val pm = context.packageManager
        val query = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        return pm.queryIntentActivities(query, 0)
            .map { it.loadLabel(pm).toString() to it }
            .sortedBy { it.first.lowercase() }
    }

    /**
     * Starts the app whose label is [appName] (ignoring case), else the first whose label or
     * package contains it. An app that is not installed is a result, not an error.
     */
    fun launch(appName: String): DeviceLaunchResult {
        val name = appName.trim()
        val apps = launchableApps()
        val (label, info) = apps.firstOrNull { it.first.equals(name, ignoreCase = true) }
            ?: apps.firstOrNull {
                it.first.contains(name, ignoreCase = true) ||
                    it.second.activityInfo.packageName.contains(name, ignoreCase = true)
            }
            ?: return DeviceLaunchResult(false, "没有找到应用「$name」")
        val activity = info.activityInfo
        val intent = Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)
            .setComponent(ComponentName(activity.packageName, activity.name))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        return try {
            context.startActivity(intent)
            DeviceLaunchResult(true, "已打开「$label」", activity.packageName)
        } catch (e: Exception) {
            DeviceLaunchResult(false, "无法打开「$label」：${e.message}", activity.packageName)
        }
    }
}
