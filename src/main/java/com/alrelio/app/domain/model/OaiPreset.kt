/*
 * Holds a chat-completion preset and turns a SillyTavern preset export into one. fromSillyTavern
 * parses the text once, maps each "prompts" entry to a PromptMessage, picks one prompt order and
 * rearranges those blocks by it. Sampling values missing from the file fall back to the data class
 * defaults.
 */
package com.alrelio.app.domain.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.floatOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** A chat-completion preset: sampling values and the ordered [prompts] the request is built from. */
@Serializable
data class OaiPreset(
    val name: String = "Default",
    val temperature: Float = 1f,
    val topP: Float = 1f,
    val frequencyPenalty: Float = 0f,
    val presencePenalty: Float = 0f,
    val maxTokens: Int = 300,
    val contextSize: Int = 8192,
    val prompts: List<PromptMessage> = emptyList(),
) {
    companion object {
        /** The global prompt order in a SillyTavern export; older exports only hold 100000. */
        private const val GLOBAL_ORDER_ID = 100001

        /**
         * Reads a preset JSON exported by SillyTavern: its sampling values, its `prompts`, and the
         * global `prompt_order` (order and enabled flags). Prompts the order leaves out follow it,
         * disabled. Throws on text that is not a JSON object.
         */
        fun fromSillyTavern(json: String, name: String): OaiPreset {
            // jsonObject throws when the top-level value is not an object.
            val root = Json.parseToJsonElement(json).jsonObject
            fun num(key: String) = root[key]?.jsonPrimitive?.floatOrNull
            // A missing or non-array "prompts" gives no blocks; a block without a name takes its
            // identifier as name.
            val blocks = (root["prompts"] as? JsonArray).orEmpty().map { el ->
                val p = el.jsonObject
                fun str(key: String) = p[key]?.jsonPrimitive?.content
                PromptMessage(
                    identifier = str("identifier").orEmpty(),
                    name = str("name") ?: str("identifier").orEmpty(),
                    role = str("role") ?: "system",
                    content = str("content").orEmpty(),
                    enabled = p["enabled"]?.jsonPrimitive?.booleanOrNull ?: true,
                    marker = p["marker"]?.jsonPrimitive?.booleanOrNull ?: false,
                )
            }
            val orders = (root["prompt_order"] as? JsonArray).orEmpty().map { it.jsonObject }
            // The order whose character_id is GLOBAL_ORDER_ID wins, else the last listed one; with
            // none, or no "order" in it, blocks keep their file order.
            val order = (orders.find { it["character_id"]?.jsonPrimitive?.intOrNull == GLOBAL_ORDER_ID }
                ?: orders.lastOrNull())?.get("order")?.jsonArray?.map { it.jsonObject }
            val prompts = if (order == null) blocks else {
                val byId = blocks.associateBy { it.identifier }
                // Order entries naming no block are dropped, and each kept block takes the order
                // entry's enabled flag, true when absent.
                val ordered = order.mapNotNull { o ->
                    byId[o["identifier"]?.jsonPrimitive?.content]
                        ?.copy(enabled = o["enabled"]?.jsonPrimitive?.booleanOrNull ?: true)
                }
                // Example: blocks A, B, C with order [C, A] give C, A, then B disabled.
                ordered + blocks.filter { b -> ordered.none { it.identifier == b.identifier } }.map { it.copy(enabled = false) }
            }
            // num is null for an absent or non-numeric key, so the default applies; token counts
            // are read as floats and truncated, so 300.9 becomes 300.
            val defaults = OaiPreset()
            return OaiPreset(
                name = name,
                temperature = num("temperature") ?: defaults.temperature,
                topP = num("top_p") ?: defaults.topP,
                frequencyPenalty = num("frequency_penalty") ?: defaults.frequencyPenalty,
                presencePenalty = num("presence_penalty") ?: defaults.presencePenalty,
                maxTokens = num("openai_max_tokens")?.toInt() ?: defaults.maxTokens,
                contextSize = num("openai_max_context")?.toInt() ?: defaults.contextSize,
                prompts = prompts,
            )
        }
    }
}
