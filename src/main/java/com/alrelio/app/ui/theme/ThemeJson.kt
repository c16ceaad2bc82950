package com.alrelio.app.ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/** The colour entries of a SillyTavern theme export, by the [ThemeColors] field each one sets. */
private val sillyTavernColors = mapOf(
    "main_text_color" to "textPrimary",
    "italics_text_color" to "italicTextColor",
    "quote_text_color" to "quoteTextColor",
    "chat_tint_color" to "background",
    "blur_tint_color" to "surface",
    "border_color" to "borderColor",
    "user_mes_blur_tint_color" to "userBubble",
    "bot_mes_blur_tint_color" to "assistantBubble",
    "shadow_color" to "scrim",
)

private fun ThemeColors.byName() = linkedMapOf(
    "accentPrimary" to accentPrimary, "background" to background, "surface" to surface,
    "borderColor" to borderColor, "textPrimary" to textPrimary, "textSecondary" to textSecondary,
    "italicTextColor" to italicTextColor, "quoteTextColor" to quoteTextColor,
    "codeBackgroundColor" to codeBackgroundColor, "userBubble" to userBubble, "userBubbleText" to userBubbleText,
    "assistantBubble" to assistantBubble, "assistantBubbleText" to assistantBubbleText, "scrim" to scrim,
)

/**
 * Reads a theme file: the app's own format (`name`, `colors` with one `#AARRGGBB` entry per
 * [ThemeColors] field, and the optional asset names `logo`, `background`, `music`) or a SillyTavern
 * theme export (flat `…_color` entries written as `rgba(…)`). Colours the file lacks come from [base];
 * a colour that cannot be read throws.
 */
fun parseTheme(text: String, base: ThemeColors, fallbackName: String): AppTheme {
    val json = Json.parseToJsonElement(text).jsonObject
    fun string(key: String) = (json[key] as? JsonPrimitive)?.contentOrNull
    val named: Map<String, String> = (json["colors"] as? JsonObject)
        ?.mapValues { it.value.jsonPrimitive.content }
        ?: sillyTavernColors.entries.mapNotNull { (key, field) -> string(key)?.let { field to it } }.toMap()
    val colors = named.mapValues { (key, value) -> parseColor(value) ?: throw IllegalArgumentException("$key: $value") }
    val b = base.byName()
    fun c(field: String) = colors[field] ?: b.getValue(field)
    return AppTheme(
        id = "",
        name = string("name")?.takeIf { it.isNotBlank() } ?: fallbackName,
        colors = ThemeColors(
            c("accentPrimary"), c("background"), c("surface"), c("borderColor"), c("textPrimary"),
            c("textSecondary"), c("italicTextColor"), c("quoteTextColor"), c("codeBackgroundColor"),
            c("userBubble"), c("userBubbleText"), c("assistantBubble"), c("assistantBubbleText"), c("scrim"),
        ),
        logo = string("logo"),
        background = string("background"),
        music = string("music"),
    )
}

/** The theme in the app's own format, as [parseTheme] reads it. */
fun AppTheme.toJson(): String = buildJsonObject {
    put("name", name)
    put("colors", buildJsonObject { colors.byName().forEach { (key, color) -> put(key, color.toHex()) } })
    logo?.let { put("logo", it) }
    background?.let { put("background", it) }
    music?.let { put("music", it) }
}.toString()

internal fun Color.toHex() = "#%08X".format(toArgb())

/** Reads `#RRGGBB`, `#AARRGGBB`, `rgb(r, g, b)` or `rgba(r, g, b, alpha 0..1)`; null when it is none of them. */
internal fun parseColor(value: String): Color? {
    val s = value.trim()
    if (s.startsWith("#")) {
        val hex = s.drop(1).toLongOrNull(16) ?: return null
        return when (s.length) {
            7 -> Color(0xFF000000 or hex)
            9 -> Color(hex)
            else -> null
        }
    }
    val parts = s.substringAfter('(', "").substringBefore(')').split(',').map { it.trim().toFloatOrNull() ?: return null }
    return when {
        s.startsWith("rgba") && parts.size == 4 -> Color(parts[0] / 255f, parts[1] / 255f, parts[2] / 255f, parts[3])
        s.startsWith("rgb") && parts.size == 3 -> Color(parts[0] / 255f, parts[1] / 255f, parts[2] / 255f)
        else -> null
    }
}
