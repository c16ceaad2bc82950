package com.alrelio.app.data.local

import android.util.Base64
import com.alrelio.app.domain.model.Character
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.zip.CRC32
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.floatOrNull
import kotlinx.serialization.json.jsonObject

/**
 * Character cards: PNG images carrying the card JSON base64-encoded in a `tEXt` chunk with the
 * keyword "chara", or the JSON alone. Reads the V1 layout (fields at the top level) and V2
 * (`"spec": "chara_card_v2"`, fields under "data"); writes V2 with the V1 fields beside it, as
 * older readers expect.
 */
internal object CharacterCard {
    private val PNG_SIGNATURE = byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10)
    private const val KEYWORD = "chara"

    /** Card keywords replaced on write: a stale V3 copy would otherwise win in readers that prefer it. */
    private val CARD_KEYWORDS = setOf(KEYWORD, "ccv3")

    fun isPng(bytes: ByteArray): Boolean = bytes.size >= 8 && bytes.copyOf(8).contentEquals(PNG_SIGNATURE)

    /** The card in [bytes], a PNG card or a JSON card; throws IllegalArgumentException when they hold none. */
    fun parse(bytes: ByteArray): Character {
        val json = cardJson(bytes)
        return try {
            fromJson(Json.parseToJsonElement(json).jsonObject)
        } catch (e: IllegalArgumentException) {
            throw IllegalArgumentException("Not a character card: ${e.message}", e)
        }
    }

    /** The card JSON text of a PNG card (its "chara" chunk) or of a JSON card; throws IllegalArgumentException for a PNG without one. */
    fun cardJson(bytes: ByteArray): String {
        if (!isPng(bytes)) return bytes.decodeToString()
        val text = chunks(bytes).firstNotNullOfOrNull { it.text(KEYWORD) }
            ?: throw IllegalArgumentException("The image holds no character card")
        return Base64.decode(text, Base64.DEFAULT).decodeToString()
    }

    private fun fromJson(root: JsonObject): Character {
        val v2 = (root["spec"] as? JsonPrimitive)?.contentOrNull?.startsWith("chara_card_v") == true
        val data = if (v2) root["data"]?.jsonObject ?: root else root
        fun text(key: String) = (data[key] as? JsonPrimitive)?.contentOrNull.orEmpty()
        fun list(key: String) = (data[key] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull }.orEmpty()
        val name = text("name").ifBlank { throw IllegalArgumentException("no name") }
        // V2 keeps talkativeness among the extensions, V1 at the top level, often as a string.
        val talkativeness = ((data["extensions"] as? JsonObject)?.get("talkativeness") ?: root["talkativeness"]) as? JsonPrimitive
        return Character(
            name = name,
            description = text("description"),
            personality = text("personality"),
            scenario = text("scenario"),
            firstMessage = text("first_mes"),
            alternateGreetings = list("alternate_greetings"),
            exampleMessages = text("mes_example"),
            systemPrompt = text("system_prompt"),
            postHistoryInstructions = text("post_history_instructions"),
            talkativeness = talkativeness?.floatOrNull ?: talkativeness?.contentOrNull?.toFloatOrNull() ?: 0.5f,
            creator = text("creator"),
            tags = list("tags"),
            creatorNotes = text("creator_notes").ifBlank { (root["creatorcomment"] as? JsonPrimitive)?.contentOrNull.orEmpty() },
            cardData = data,
        )
    }

    private fun toJson(c: Character): String {
        val v1 = mapOf(
            "name" to JsonPrimitive(c.name),
            "description" to JsonPrimitive(c.description),
            "personality" to JsonPrimitive(c.personality),
            "scenario" to JsonPrimitive(c.scenario),
            "first_mes" to JsonPrimitive(c.firstMessage),
            "mes_example" to JsonPrimitive(c.exampleMessages),
        )
        val extensions = (c.cardData["extensions"] as? JsonObject).orEmpty() + ("talkativeness" to JsonPrimitive(c.talkativeness))
        val data = c.cardData + v1 + mapOf(
            "alternate_greetings" to JsonArray(c.alternateGreetings.map(::JsonPrimitive)),
            "system_prompt" to JsonPrimitive(c.systemPrompt),
            "post_history_instructions" to JsonPrimitive(c.postHistoryInstructions),
            "creator" to JsonPrimitive(c.creator),
            "tags" to JsonArray(c.tags.map(::JsonPrimitive)),
            "creator_notes" to JsonPrimitive(c.creatorNotes),
            "extensions" to JsonObject(extensions),
        )
        val root: Map<String, JsonElement> = v1 + mapOf(
            "creatorcomment" to JsonPrimitive(c.creatorNotes),
            "talkativeness" to JsonPrimitive(c.talkativeness.toString()),
            "tags" to JsonArray(c.tags.map(::JsonPrimitive)),
            "spec" to JsonPrimitive("chara_card_v2"),
            "spec_version" to JsonPrimitive("2.0"),
            "data" to JsonObject(data),
        )
        return JsonObject(root).toString()
    }

    /** [png] with [c]'s card in a "chara" chunk before its end, in place of any card it held. */
    fun toPng(c: Character, png: ByteArray): ByteArray {
        val card = KEYWORD.toByteArray(Charsets.ISO_8859_1) + 0.toByte() + Base64.encode(toJson(c).toByteArray(), Base64.NO_WRAP)
        val out = ByteArrayOutputStream().apply { write(PNG_SIGNATURE) }
        chunks(png).filter { chunk -> CARD_KEYWORDS.none { chunk.text(it) != null } }.forEach { chunk ->
            if (chunk.type == "IEND") out.writeChunk("tEXt", card)
            out.writeChunk(chunk.type, chunk.data)
        }
        return out.toByteArray()
    }

    private class Chunk(val type: String, val data: ByteArray) {
        /** The text of a tEXt chunk with [keyword], else null. */
        fun text(keyword: String): String? {
            if (type != "tEXt") return null
            val end = data.indexOf(0.toByte())
            if (end < 0 || data.copyOf(end).toString(Charsets.ISO_8859_1) != keyword) return null
            return data.copyOfRange(end + 1, data.size).toString(Charsets.ISO_8859_1)
        }
    }

    /** The chunks of [png] up to IEND; a truncated chunk ends the list. */
    private fun chunks(png: ByteArray): List<Chunk> {
        val buffer = ByteBuffer.wrap(png, 8, png.size - 8)
        val chunks = mutableListOf<Chunk>()
        while (buffer.remaining() >= 12) {
            val length = buffer.int
            if (length < 0 || length > buffer.remaining() - 8) break
            val type = ByteArray(4).also { buffer.get(it) }.toString(Charsets.ISO_8859_1)
            chunks += Chunk(type, ByteArray(length).also { buffer.get(it) })
            buffer.int // CRC
            if (type == "IEND") break
        }
        return chunks
    }

    private fun ByteArrayOutputStream.writeChunk(type: String, data: ByteArray) {
        val typeBytes = type.toByteArray(Charsets.ISO_8859_1)
        val crc = CRC32().apply { update(typeBytes); update(data) }
        write(ByteBuffer.allocate(8).putInt(data.size).put(typeBytes).array())
        write(data)
        write(ByteBuffer.allocate(4).putInt(crc.value.toInt()).array())
    }
}
