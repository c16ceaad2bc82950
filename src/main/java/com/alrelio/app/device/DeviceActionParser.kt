package com.alrelio.app.device

/**
 * Reads the action markers a model's reply may carry and removes them from the visible text:
 * - `[OPEN_APP:微信]` open an app by name; `[READ_SCREEN]` ask to read the screen's text;
 * - `[SET_VOLUME:+10]` (change by points), `[SET_VOLUME:50%]` or `[SET_VOLUME:50]` (set),
 *   `[GET_VOLUME]`, `[MUTE:on]`/`[MUTE:off]`; the same forms for `SET_BRIGHTNESS`,
 *   `[GET_BRIGHTNESS]`, `[GET_BATTERY]`, `[GET_TIME]`, `[GET_NETWORK]`, `[GET_APPS:keyword]`;
 * - `[CREATE_FILE:name|content]`, `[DELETE_FILE:name]`, `[LIST_FILES:dir]`, `[READ_FILE:path]`,
 *   `[EDIT_FILE:path|content]`, `[APPEND_FILE:path|content]`, `[HIDE_FILE:name]`;
 * - `[WEB_SEARCH:query]`, `[GENERATE_IMAGE:prompt]`, `[SCHEDULE_MESSAGES:count|seconds]`;
 * - `[UI_CLICK:text]`, `[UI_TAP:x%|y%]`, `[UI_SCROLL:up|down]`, `[UI_INPUT:text|target]`,
 *   `[UI_GLOBAL:back|home|recents|notifications|quick_settings]`.
 * Names are case-insensitive and the colon may be full-width. The first app and the first local
 * tool win; a marker with an unknown name or a missing argument stays in the text as written.
 */
object DeviceActionParser {
    private val marker = Regex("""\[([A-Za-z_]+)(?:\s*[:：]\s*([^\]]*))?]""")

    fun parse(text: String): ParsedDeviceAction {
        var appName: String? = null
        var readScreen = false
        var tool: LocalToolAction? = null
        val visible = marker.replace(text) { match ->
            val name = match.groupValues[1].uppercase()
            val arg = match.groupValues[2].trim()
            val found: Any? = when (name) {
                "OPEN_APP" -> arg.ifEmpty { null }?.also { if (appName == null) appName = it }
                "READ_SCREEN" -> true.also { readScreen = true }
                else -> toolOf(name, arg)?.also { if (tool == null) tool = it }
            }
            if (found == null) match.value else ""
        }
        return ParsedDeviceAction(visible.trim(), appName, readScreen, tool)
    }

    /** `+n`/`-n` is a change, a bare number or `n%` a level; an empty argument is a default step. */
    private fun level(arg: String): Pair<Int?, Int?>? {
        if (arg.isEmpty()) return null to null
        val number = arg.removeSuffix("%").trim().toIntOrNull() ?: return null
        return if (arg.startsWith("+") || arg.startsWith("-")) number to null else null to number
    }

    private fun toolOf(name: String, arg: String): LocalToolAction? {
        val parts = arg.split('|').map { it.trim() }
        val first = parts[0].ifEmpty { null }
        val rest = parts.drop(1).joinToString("|")
        return when (name) {
            "SET_VOLUME" -> level(arg)?.let { (delta, percent) ->
                if (percent != null) LocalToolAction.SetVolumePercent(percent) else LocalToolAction.SetVolume(delta)
            }
            "GET_VOLUME" -> LocalToolAction.GetVolume
            "MUTE" -> LocalToolAction.Mute(arg.lowercase() !in setOf("off", "false", "0"))
            "SET_BRIGHTNESS" -> level(arg)?.let { (delta, percent) -> LocalToolAction.SetBrightness(delta, percent) }
            "GET_BRIGHTNESS" -> LocalToolAction.GetBrightness
            "GET_BATTERY" -> LocalToolAction.GetBattery
            "GET_TIME" -> LocalToolAction.GetTime
            "GET_NETWORK" -> LocalToolAction.GetNetwork
            "GET_APPS" -> LocalToolAction.GetApps(first)
            "CREATE_FILE" -> first?.let { LocalToolAction.CreateFile(it, rest) }
            "DELETE_FILE" -> first?.let { LocalToolAction.DeleteFile(it) }
            "LIST_FILES" -> LocalToolAction.ListFiles(first)
            "READ_FILE" -> first?.let { LocalToolAction.ReadFile(it) }
            "EDIT_FILE", "APPEND_FILE" -> first?.let { LocalToolAction.EditFile(it, rest, append = name == "APPEND_FILE") }
            "HIDE_FILE" -> first?.let { LocalToolAction.HideFile(it) }
            "WEB_SEARCH" -> arg.ifEmpty { null }?.let { LocalToolAction.WebSearch(it) }
            "GENERATE_IMAGE" -> arg.ifEmpty { null }?.let { LocalToolAction.GenerateImage(it) }
            "SCHEDULE_MESSAGES" -> first?.toIntOrNull()?.let { count ->
                LocalToolAction.ScheduleProactiveMessages(count, parts.getOrNull(1)?.toIntOrNull() ?: 20)
            }
            "UI_CLICK" -> arg.ifEmpty { null }?.let { LocalToolAction.UiClick(it) }
            "UI_TAP" -> parts.mapNotNull { it.removeSuffix("%").toIntOrNull() }.takeIf { it.size == 2 }
                ?.let { (x, y) -> LocalToolAction.UiTap(x, y) }
            "UI_SCROLL" -> LocalToolAction.UiScroll(first?.lowercase() ?: "down")
            "UI_INPUT" -> first?.let { LocalToolAction.UiInput(it, parts.getOrNull(1)?.ifEmpty { null }) }
            "UI_GLOBAL" -> first?.let { LocalToolAction.UiGlobal(it.lowercase()) }
            else -> null
        }
    }
}
