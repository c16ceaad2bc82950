package com.alrelio.app.ui.screens.chat

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject

// ---- Voice / TTS ----

/**
 * 根据语音风格标签生成 TTS instructions。
 *
 * @param style 语音风格标签
 * @return 对应的 TTS instructions 语气指令。未指定或未知 style 时返回空字符串。
 */
fun voiceStyleInstructions(style: String?): String = when (style) {
    "gentle" -> "用温柔体贴、轻声细语的语气说话"
    "serious" -> "用认真严肃、沉稳的语气说话"
    "cheerful" -> "用欢快活泼、元气满满的语气说话"
    "sad" -> "用低落伤感、轻声哽咽的语气说话"
    "whisper" -> "用耳语般的轻柔声音说话"
    else -> ""
}

/** A reply with the avatar cues a companion model may give beside its text. */
data class StructuredReply(
    val text: String,
    val emotion: String? = null,
    val motion: String? = null,
    val gaze: String? = null,
    val intensity: Float? = null,
    val voiceStyle: String? = null,
    val voiceSpeed: Float? = null,
)

/**
 * Reads replies that come either as plain text or as a JSON object
 * (`{"text": …, "emotion": …, "motion": …, "gaze": …, "intensity": …, "voice_style": …, "voice_speed": …}`,
 * possibly in a code fence), and strips a leading `<think>` block.
 */
object StructuredReplyParser {
    private val thinkBlock = Regex("^\\s*<think(?:ing)?>[\\s\\S]*?(</think(?:ing)?>|$)\\s*")
    private val fence = Regex("^\\s*```(?:json)?\\s*|\\s*```\\s*$")
    private val partialText = Regex("\"text\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)")

    /** [text] without a leading thinking block; an unclosed block hides everything after it. */
    fun stripThinkingPrefix(text: String): String = thinkBlock.replace(text, "")

    fun parse(fullText: String): StructuredReply {
        val body = fence.replace(stripThinkingPrefix(fullText), "").trim()
        val obj = if (body.startsWith("{")) runCatching { Json.parseToJsonElement(body).jsonObject }.getOrNull() else null
        if (obj == null || obj["text"] == null) return StructuredReply(stripThinkingPrefix(fullText).trim())
        fun str(key: String) = (obj[key] as? JsonPrimitive)?.contentOrNull
        return StructuredReply(
            text = str("text").orEmpty(),
            emotion = str("emotion"),
            motion = str("motion"),
            gaze = str("gaze"),
            intensity = str("intensity")?.toFloatOrNull(),
            voiceStyle = str("voice_style"),
            voiceSpeed = str("voice_speed")?.toFloatOrNull(),
        )
    }

    /** What to show while a reply streams: the text field so far when it is JSON, else the text. */
    fun streamPreview(accumulated: String): String {
        val body = fence.replace(stripThinkingPrefix(accumulated), "").trimStart()
        if (!body.startsWith("{")) return body
        val raw = partialText.find(body)?.groupValues?.get(1) ?: return ""
        return raw.replace("\\n", "\n").replace("\\\"", "\"").replace("\\\\", "\\")
    }

    /** Companion text without thinking blocks, markdown emphasis marks or stray code fences. */
    fun sanitizeGirlfriendText(text: String): String =
        fence.replace(stripThinkingPrefix(text), "").replace(Regex("</?think(?:ing)?>"), "").replace("**", "").trim()
}
