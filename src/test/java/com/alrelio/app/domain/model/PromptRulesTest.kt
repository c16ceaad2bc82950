/*
 * Checks the world-info activation rules and the preset JSON import. The helper entry builds a
 * bare keyed entry, and fired runs activateWorldInfo and keeps only the uids, so each assertion
 * reads as the expected firing list in output order. The first two tests vary the message text and
 * the settings over fixed entries, and the third checks which preset fields and prompt states are
 * taken.
 */
package com.alrelio.app.domain.model

import kotlin.random.Random
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class PromptRulesTest {
    /**
     * The content defaults to the uid, so short uids make short entries for the budget checks;
     * secondary keys start empty.
     */
    private fun entry(uid: String, vararg keys: String, content: String = uid) =
        WorldInfoEntry(uid = uid, key = keys.toList(), keysecondary = emptyList(), content = content)

    /**
     * Random(1) fixes the seed, so probability rolls repeat from run to run; the default context
     * of 8192 tokens keeps the budget out of the way.
     */
    private fun fired(entries: List<WorldInfoEntry>, messages: List<String>, settings: WorldInfoSettings = WorldInfoSettings(), context: Int = 8192) =
        activateWorldInfo(entries, settings, messages, context, Random(1)).map { it.uid }

    @Test
    fun keysFireByCaseWholeWordsSecondaryKeysConstantsAndProbability() {
        // Each entry tests one rule. plain matches any case, cased matches only "Dragon", word
        // matches only a whole "elf", and needs both "sword" and "fire", always needs no key, off
        // is disabled and never has probability 0.
        val entries = listOf(
            entry("plain", "Dragon"),
            entry("cased", "Dragon").copy(caseSensitive = true),
            entry("word", "elf").copy(matchWholeWords = true),
            entry("and", "sword").copy(selective = true, keysecondary = listOf("fire")),
            entry("always").copy(constant = true),
            entry("off", "dragon").copy(enabled = false),
            entry("never", "dragon").copy(probability = 0),
        )
        // equal orders keep the budget's priority: constants first
        assertEquals(listOf("always", "plain"), fired(entries, listOf("A dragon and an elfish sword.")))
        // Every key condition holds here, so all five enabled entries fire, while off and never
        // stay out though "dragon" matches them.
        assertEquals(
            listOf("always", "plain", "cased", "word", "and"),
            fired(entries, listOf("The Dragon, an elf, a sword of fire.")),
        )
        // The default scan does not reach the oldest message, so "dragon" is missed; with
        // minActivations = 2 it is reached and plain joins always.
        assertEquals(listOf("always"), fired(entries, listOf("dragon", "nothing", "here")))
        assertEquals(listOf("always", "plain"), fired(entries, listOf("dragon", "nothing", "here"), WorldInfoSettings(minActivations = 2)))
    }

    @Test
    fun recursionGroupsScanDepthBudgetAndOrder() {
        // The castle's content names the moat, which counts only when recursion scans fired
        // content; low and high share group g and both key on "castle".
        val entries = listOf(
            entry("castle", "castle", content = "The castle has a moat.").copy(order = 50),
            entry("moat", "moat").copy(order = 10),
            entry("deep", "ghost").copy(scanDepth = 3, order = 70),
            entry("low", "castle").copy(group = "g", order = 20),
            entry("high", "castle").copy(group = "g", order = 90),
        )
        val messages = listOf("A ghost!", "Hello", "The castle.")
        // Results come in ascending order; deep's scan depth of 3 reaches "A ghost!", and only
        // high is kept from group g.
        assertEquals(listOf("castle", "deep", "high"), fired(entries, messages))
        // Recursion lets the castle's content fire moat, whose order of 10 puts it first.
        assertEquals(listOf("moat", "castle", "deep", "high"), fired(entries, messages, WorldInfoSettings(recursive = true)))
        // 1% of 100 tokens is one token: the highest order goes first, the next overflows
        assertEquals(listOf("high"), fired(entries, messages, WorldInfoSettings(budget = 1), context = 100))
        // A 2-token cap admits high, then deep, by descending order; castle's longer content
        // overflows, and the two kept entries print in ascending order.
        assertEquals(listOf("deep", "high"), fired(entries, messages, WorldInfoSettings(budgetCap = 2)))
    }

    @Test
    fun sillyTavernPresetImportTakesTheGlobalOrderAndDisablesTheRest() {
        // The order list under character_id 100001 sets the prompt order and states; nsfw, missing
        // from it, is appended disabled.
        val preset = OaiPreset.fromSillyTavern(
            """{"temperature":0.5,"openai_max_tokens":800,"unknown":1,
              "prompts":[{"identifier":"main","name":"Main","role":"system","content":"Hi"},
                {"identifier":"chatHistory","name":"Chat History","marker":true},{"identifier":"nsfw","name":"NSFW"}],
              "prompt_order":[{"character_id":100000,"order":[{"identifier":"main","enabled":true}]},
                {"character_id":100001,"order":[{"identifier":"chatHistory","enabled":true},{"identifier":"main","enabled":false}]}]}""",
            "Mine",
        )
        // topP is absent from the JSON and stays 1f, openai_max_tokens becomes maxTokens, and the
        // unknown key is ignored.
        assertEquals(listOf("Mine", 0.5f, 800, 1f), listOf(preset.name, preset.temperature, preset.maxTokens, preset.topP))
        assertEquals(
            listOf(Triple("chatHistory", true, true), Triple("main", false, false), Triple("nsfw", false, false)),
            preset.prompts.map { Triple(it.identifier, it.enabled, it.marker) },
        )
        assertEquals(listOf("Main", "system", "Hi"), preset.prompts[1].run { listOf(name, role, content) })
        // Without a prompt_order every prompt stays enabled, and a top-level array throws.
        assertEquals(listOf(true, true), OaiPreset.fromSillyTavern("""{"prompts":[{"identifier":"a"},{"identifier":"b"}]}""", "x").prompts.map { it.enabled })
        assertThrows(Exception::class.java) { OaiPreset.fromSillyTavern("[1]", "x") }
    }
}
