package com.alrelio.app.device

/**
 * Actions the companion may take on the phone. Image generation and screen reading are not among
 * them: pure chat keeps only these from the model's markers and from the user's words.
 */
fun LocalToolAction.isPhoneCompanionAction(): Boolean =
    this !is LocalToolAction.GenerateImage && this !is LocalToolAction.ReadScreen

/**
 * Actions that change or expose the user's data or act inside other apps: file deletion, edits
 * and hiding, reading the screen, and UI input (click, tap, typing, global keys). These always
 * wait for the user's confirmation, even in full-auto mode.
 */
fun LocalToolAction.requiresSensitiveConfirmation(): Boolean = when (this) {
    is LocalToolAction.DeleteFile, is LocalToolAction.EditFile, is LocalToolAction.HideFile,
    is LocalToolAction.ReadScreen, is LocalToolAction.UiClick, is LocalToolAction.UiTap,
    is LocalToolAction.UiInput, is LocalToolAction.UiGlobal -> true
    else -> false
}

/** The confirmation and narrator text for [action] ("* [工具] <this>… *"). */
fun describeLocalTool(action: LocalToolAction): String = when (action) {
    is LocalToolAction.SetVolume -> when {
        action.delta == null || action.delta > 0 -> "调高音量"
        else -> "调低音量"
    }
    is LocalToolAction.SetVolumePercent -> "把音量调到 ${action.percent}%"
    LocalToolAction.GetVolume -> "查看当前音量"
    is LocalToolAction.Mute -> if (action.on) "静音" else "取消静音"
    is LocalToolAction.SetBrightness -> when {
        action.percent != null -> "把亮度调到 ${action.percent}%"
        (action.delta ?: 0) < 0 -> "调暗屏幕"
        else -> "调亮屏幕"
    }
    LocalToolAction.GetBrightness -> "查看屏幕亮度"
    LocalToolAction.GetBattery -> "查看电量"
    LocalToolAction.GetTime -> "查看时间"
    LocalToolAction.GetNetwork -> "查看网络状态"
    is LocalToolAction.OpenApp -> "打开应用 ${action.name}"
    is LocalToolAction.GetApps -> action.keyword?.let { "查找应用「$it」" } ?: "列出已安装的应用"
    is LocalToolAction.CreateFile -> "创建文件 ${action.name}"
    is LocalToolAction.DeleteFile -> "删除文件 ${action.name}"
    is LocalToolAction.ListFiles -> "列出文件 ${action.dir.orEmpty()}".trimEnd()
    is LocalToolAction.ReadFile -> "读取文件 ${action.path}"
    is LocalToolAction.EditFile -> if (action.append) "追加到文件 ${action.path}" else "改写文件 ${action.path}"
    is LocalToolAction.HideFile -> "隐藏文件 ${action.name}"
    is LocalToolAction.WebSearch -> "联网搜索「${action.query}」"
    is LocalToolAction.GenerateImage -> "画一张图：${action.prompt}"
    is LocalToolAction.ScheduleProactiveMessages -> "之后每 ${action.intervalSeconds} 秒主动发 ${action.count} 条消息"
    is LocalToolAction.ReadScreen -> "读取当前屏幕文字"
    is LocalToolAction.UiClick -> "点击「${action.text}」"
    is LocalToolAction.UiTap -> "点击屏幕 (${action.xPercent}%, ${action.yPercent}%)"
    is LocalToolAction.UiScroll -> if (action.direction == "up") "向上滚动" else "向下滚动"
    is LocalToolAction.UiInput -> "输入「${action.text}」"
    is LocalToolAction.UiGlobal -> "系统操作 ${action.action}"
}
