package com.alrelio.app.device

/**
 * Infers a phone action from the user's own words, for the companion's fallback when the model
 * gave no marker. Understands, in Chinese and English:
 * - "静音" / "mute", "取消静音" / "unmute";
 * - "音量调到50%" / "set the volume to 50", "音量调大一点" / "volume up", "声音小一点" / "quieter",
 *   "现在音量多少" / "what's the volume";
 * - the same forms for brightness ("亮度调到30%", "屏幕调暗一点" / "brighter", "dimmer");
 * - "还有多少电" / "battery", "现在几点" / "what time is it", "网络怎么样" / "am I on wifi";
 * - "我装了哪些应用" / "list my apps", "搜索明天的天气" / "search for the weather tomorrow",
 *   "打开微信" / "open Spotify".
 * "声音" (voice) without a change asks nothing ("你的声音真好听"). Returns null when none of
 * these is there.
 */
object LocalToolParser {
    private val number = Regex("""(\d{1,3})\s*%?""")
    private val up = Regex("""调?[高大亮响]|[大亮响]一?[点些]|up|louder|brighter|raise|increase""")
    private val down = Regex("""调?[低小暗轻]|[小暗轻]一?[点些]|down|quieter|dimmer|lower|decrease""")
    private val search = Regex(
        """(?:搜索|搜一下|搜搜|查一下|查查|百度一下|\bsearch(?: the web)?(?: for)?|\blook up|\bgoogle)\s*(.+)""",
        RegexOption.IGNORE_CASE,
    )
    private val open = Regex("""(?:打开|启动|开一下|\bopen|\blaunch)\s*(?:the\s+)?(.+?)(?:\s+app)?$""", RegexOption.IGNORE_CASE)
    private val trailing = Regex("""(?:吧|一下|呗|好吗|好不好)?[\s。！？!?.,，~]*$""")

    fun parse(text: String): LocalToolPlan? {
        val action = infer(text.trim()) ?: return null
        return LocalToolPlan(action, describeLocalTool(action), action.requiresSensitiveConfirmation())
    }

    /** Points to add or take away, or a level to set, or null to ask for the current value. */
    private fun change(text: String, subject: String): Pair<Int?, Int?>? {
        val rest = text.substringAfter(subject)
        number.find(rest)?.let { return null to it.groupValues[1].toInt().coerceIn(0, 100) }
        return when {
            down.containsMatchIn(rest) -> -10 to null
            up.containsMatchIn(rest) -> 10 to null
            else -> null
        }
    }

    private fun infer(original: String): LocalToolAction? {
        val text = original.lowercase()
        val volume = Regex("音量|声音|volume|louder|quieter").find(text)?.value
        val brightness = Regex("亮度|屏幕调|brightness|brighter|dimmer").find(text)?.value
        return when {
            Regex("取消静音|unmute").containsMatchIn(text) -> LocalToolAction.Mute(false)
            Regex("静音|\\bmute").containsMatchIn(text) -> LocalToolAction.Mute(true)
            volume != null -> when (val c = change(text, if (volume in setOf("louder", "quieter")) "" else volume)) {
                null -> LocalToolAction.GetVolume.takeIf { volume != "声音" }
                else -> c.second?.let { LocalToolAction.SetVolumePercent(it) } ?: LocalToolAction.SetVolume(c.first)
            }
            brightness != null -> change(text, if (brightness in setOf("brighter", "dimmer")) "" else brightness)
                ?.let { (delta, percent) -> LocalToolAction.SetBrightness(delta, percent) }
                ?: LocalToolAction.GetBrightness
            Regex("电量|多少电|电池|battery").containsMatchIn(text) -> LocalToolAction.GetBattery
            Regex("几点|几号|星期几|what time|what day|today's date").containsMatchIn(text) -> LocalToolAction.GetTime
            Regex("网络|联网|wifi|wi-fi|network|online").containsMatchIn(text) -> LocalToolAction.GetNetwork
            Regex("哪些(应用|app)|应用列表|list (my |the )?apps|what apps").containsMatchIn(text) -> LocalToolAction.GetApps()
            else -> search.find(original)?.let(::argument)?.let { LocalToolAction.WebSearch(it) }
                ?: open.find(original)?.let(::argument)?.let { LocalToolAction.OpenApp(it) }
        }
    }

    /** The words after the verb, without a closing particle or mark. */
    private fun argument(match: MatchResult): String? =
        match.groupValues[1].replace(trailing, "").trim().ifEmpty { null }
}
