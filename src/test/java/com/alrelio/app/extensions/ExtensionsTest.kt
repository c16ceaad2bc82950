/*
 * Drives the extension system through the real app graph. open shows the Extensions screen and
 * keeps its ExtensionsViewModel, whose extensionManager holds the quick-reply, regex and
 * token-counter builtins and the script host. Tests act through the ViewModel, the manager or the
 * UI and read state back from both, so each check covers the path from an action to the shared
 * state. The script test plays the page's part by hand, firing onPageFinished and calling the
 * bridge as page code would.
 */
package com.alrelio.app.extensions

import android.webkit.WebView
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.navigation.NavHostController
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alrelio.app.MainActivity
import com.alrelio.app.R
import com.alrelio.app.cacheFile
import com.alrelio.app.domain.model.MessageHeaderEntry
import com.alrelio.app.domain.model.QuickReplyButton
import com.alrelio.app.entryViewModel
import com.alrelio.app.extensions.builtin.RegexRule
import com.alrelio.app.showGraph
import com.alrelio.app.text
import com.alrelio.app.ui.navigation.Route
import com.alrelio.app.ui.screens.extensions.ExtensionsViewModel
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The extension jobs, from the app's own graph with the component's singletons. */
@RunWith(AndroidJUnit4::class)
class ExtensionsTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private lateinit var nav: NavHostController
    private lateinit var vm: ExtensionsViewModel
    /**
     * Read through vm on each use, so it follows whatever the last open stored.
     */
    private val manager get() = vm.extensionManager

    /** Shows the app's graph on the Extensions screen, then on [route]. */
    private fun open(route: Route = Route.Extensions) {
        // The graph always starts on Extensions so vm is that entry's ViewModel; other routes are
        // pushed on top and reach the same manager.
        nav = compose.showGraph(Route.Extensions)
        compose.waitForIdle()
        vm = compose.entryViewModel(nav)
        if (route != Route.Extensions) compose.runOnIdle { nav.navigate(route) }
        compose.waitForIdle()
    }

    @Test
    fun extensionsScreenSwitchesBuiltinsInstallsAndUninstallsScriptsAndAllowsCards() {
        open()
        // With no cards yet, the card section shows its empty message.
        compose.onNodeWithText(text(R.string.no_character_cards_with_embedded_scripts_foun)).assertExists()
        // The switch goes through the ViewModel and must reach the builtin itself.
        compose.runOnIdle { vm.setBuiltinEnabled(manager.quickReply, false) }
        assertFalse(manager.quickReply.enabled)

        // A zip installs its index.js under the zip's name.
        val zip = ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use { it.putNextEntry(ZipEntry("dice/index.js")); it.write("ext.showToast('i', 'hi')".toByteArray()) }
        }
        // runOnIdle keeps the install on the main thread; the zip's file name, not the folder
        // inside it, names the extension.
        compose.runOnIdle { vm.install(cacheFile("dice.zip", zip.toByteArray())) }
        compose.onNodeWithText("dice").assertIsDisplayed()
        // The script is stored in js_extensions as the name plus ".js", byte for byte.
        assertEquals("ext.showToast('i', 'hi')", File(compose.activity.filesDir, "js_extensions/dice.js").readText())
        compose.runOnIdle { vm.setJsEnabled("dice", false) }
        assertFalse(vm.jsExtensions.value.single().enabled)

        // The icon only opens a confirmation; the dialog's text button deletes the script, after
        // which the list is empty.
        compose.onNodeWithContentDescription(text(R.string.uninstall)).performClick()
        compose.onNodeWithText(text(R.string.this_will_permanently_delete_the_extension_fi)).assertIsDisplayed()
        compose.onNodeWithText(text(R.string.uninstall)).performClick()
        compose.onNodeWithText("dice").assertDoesNotExist()
        assertTrue(vm.jsExtensions.value.isEmpty())

        // Setting an unknown card adds it to the card map; the list is scrolled because the row
        // may sit off screen.
        compose.runOnIdle { vm.setCardAllowed("alice.png", false) }
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("alice.png"))
        compose.onNodeWithText("alice.png").assertIsDisplayed()
        compose.runOnIdle { vm.setCardAllowed("alice.png", true) }
        // The second call overwrites that card's value instead of adding an entry.
        assertEquals(mapOf("alice.png" to true), vm.cardExtensions.value)

        // Tapping a builtin's name opens its settings screen.
        compose.onNodeWithText(manager.regex.displayName).performClick()
        compose.onNodeWithText(text(R.string.regex_rules)).assertIsDisplayed()
    }

    @Test
    fun quickReplyButtonsAreAddedReorderedDeletedAndShownToTheChatWhileOn() {
        open(Route.QuickReplySettings)
        // Adds a button through the dialog; its message then shows in the list.
        compose.onNodeWithText(text(R.string.add_button)).performClick()
        compose.onNodeWithText(text(R.string.button_label)).performTextInput("Hi")
        compose.onNodeWithText(text(R.string.message_to_send)).performTextInput("Hello there")
        compose.onNodeWithText(text(R.string.save)).performClick()
        compose.onNodeWithText("Hello there").assertIsDisplayed()
        val buttons = manager.quickReply.buttons
        // Changes to the buttons list show up in activeButtons; moving index 1 to 0 puts Bye
        // first.
        compose.runOnIdle { buttons.add(QuickReplyButton("Bye", "Goodbye")); buttons.move(1, 0) }
        assertEquals(listOf("Bye", "Hi"), manager.quickReply.activeButtons.value.map { it.label })

        // The first delete icon belongs to the top row, Bye, so only Hi is left.
        compose.onAllNodesWithContentDescription(text(R.string.delete))[0].performClick()
        assertEquals(listOf(QuickReplyButton("Hi", "Hello there")), manager.quickReply.activeButtons.value)
        // Turning the builtin off empties activeButtons.
        manager.quickReply.setEnabled(false)
        assertTrue(manager.quickReply.activeButtons.value.isEmpty())
    }

    @Test
    fun regexRulesAreEditedTestedAndAppliedToOutputAndInput() {
        open(Route.RegexSettings)
        compose.onNodeWithText(text(R.string.no_rules_yet)).assertIsDisplayed()
        compose.onNodeWithText(text(R.string.add_rule)).performClick()
        compose.onNodeWithText(text(R.string.rule_name)).performTextInput("spelling")
        compose.onNodeWithText(text(R.string.regex_pattern)).performTextInput("colour")
        compose.onNodeWithText(text(R.string.replace_with)).performTextInput("color")
        compose.onNodeWithText(text(R.string.save)).performClick()
        // The rule is case-sensitive, so the live preview replaces only the lower-case "colour".
        compose.onNodeWithText(text(R.string.test_input)).performTextInput("Colour colour")
        compose.onNodeWithText(text(R.string.output) + ": Colour color").assertIsDisplayed()

        // This rule runs on input only and moves the @ in front of the word through group 1.
        manager.regex.rules.add(RegexRule("names", "(\\w+)@", "@$1", applyToOutput = false, applyToInput = true))
        // Output runs only the spelling rule and input only the names rule, so the rule made in
        // the UI leaves input alone.
        assertEquals("color me@", manager.processOutput("colour me@"))
        assertEquals("colour @me", manager.processInput("colour me@"))
    }

    @Test
    fun regexRulesSkipWhatCannotApplyAndRunInOrder() {
        open()
        val rules = manager.regex.rules
        fun out(text: String) = manager.processOutput(text)
        // ci matches both "cat" and "Cat", and chain then sees ci's output, so both words end as
        // wolf.
        rules.add(RegexRule("ci", "CAT", "dog", caseInsensitive = true))
        rules.add(RegexRule("chain", "dog", "wolf"))
        assertEquals("wolf wolf", out("cat Cat"))
        // Each of these four rules is skipped without an exception: an invalid pattern, a
        // replacement naming a missing group, a blank pattern and a disabled rule. That is why
        // "cat" still ends as "wolf".
        rules.add(RegexRule("broken", "([", "x"))
        rules.add(RegexRule("missing group", "w", "$9"))
        rules.add(RegexRule("blank", "", "x"))
        rules.add(RegexRule("off", "wolf", "fox", enabled = false))
        assertEquals("wolf", out("cat"))
        // With chain off for output, the text stops at ci's "dog".
        rules.set(1, RegexRule("chain", "dog", "wolf", applyToOutput = false))
        assertEquals("dog", out("cat"))
        // Turning off the whole regex builtin leaves text unchanged.
        manager.regex.setEnabled(false)
        assertEquals("cat", out("cat"))
    }

    @Test
    fun tokenCounterCountsCjkPerCharacterAndOtherTextPerFourCharacters() {
        open()
        val counter = manager.tokenCounter
        // CJK characters count one each and other text one per four characters, rounded up:
        // "abcde" is 5 characters and gives 2, "hi你" gives 1 for "hi" plus 1 for 你, and empty text
        // gives 0.
        assertEquals(listOf(0, 2, 2, 3, 2), listOf("", "abcdefgh", "abcde", "你好吗", "hi你").map(counter::estimateTokens))
    }

    @Test
    fun scriptsRunInNameOrderAndTheirBridgeReachesTheChatsCallbacksVarsAndFlows() {
        open()
        val host = manager.jsExtensionHost
        val view: WebView = host.webView!!
        // The bridge is the object registered on the WebView under "AlreLioBridge", so calls below
        // hit the same code the page would.
        val bridge = shadowOf(view).getJavascriptInterface("AlreLioBridge") as JsExtensionHost.Bridge
        compose.runOnIdle {
            // Installing b before A and then finishing the load makes the host evaluate the
            // scripts; b being evaluated last shows they run in name order.
            listOf("b", "A").forEach { vm.install(cacheFile("$it.js", "/*$it*/".toByteArray())) }
            shadowOf(view).webViewClient.onPageFinished(view, "https://extensions.alrelio.local/")
        }
        assertTrue(host.ready)
        assertTrue(shadowOf(view).lastEvaluatedJavascript.contains("/*b*/"))
        // The event name is quoted, and the JSON is passed unquoted to the page's __emit.
        manager.emitJson(ExtensionEvent.MESSAGE_RECEIVED, "{\"index\":0}")
        assertEquals("__emit(\"MESSAGE_RECEIVED\", {\"index\":0})", shadowOf(view).lastEvaluatedJavascript)

        // Each callback records its arguments, so one list shows that every bridge method reached
        // its host callback, in call order.
        val calls = mutableListOf<String>()
        host.sendMessageCallback = { calls += "send $it" }
        host.showToastCallback = { t, m -> calls += "toast $t $m" }
        host.hiddenGenerateCallback = { p, id -> calls += "hidden $p $id" }
        host.imageGenerateCallback = { p, o, id -> calls += "image $p $o $id" }
        host.getAvailableModelsCallback = { calls += "models $it" }
        host.setCurrentModelCallback = { m, id -> calls += "model $m $id" }
        host.insertMessageCallback = { c, o -> calls += "insert $c $o" }
        host.importCharacterCallback = { u, f, id -> calls += "url $u $f $id" }
        host.importCharacterBase64Callback = { b, f, id -> calls += "b64 $b $f $id" }
        compose.runOnIdle {
            // runOnIdle runs the bridge calls on the main thread.
            bridge.sendMessage("hi"); bridge.showToast("info", "saved"); bridge.generateHidden("p", "c1")
            bridge.generateImage("cat", "{}", "c2"); bridge.getAvailableModels("c3"); bridge.setCurrentModel("m", "c4")
            bridge.insertMessage("note", "{}"); bridge.importCharacterFromUrl("http://h/a.png", "a.png", "c5")
            bridge.importCharacterFromBase64("QQ==", "b.png", "c6")
        }
        assertEquals(
            listOf("send hi", "toast info saved", "hidden p c1", "image cat {} c2", "models c3", "model m c4",
                "insert note {}", "url http://h/a.png a.png c5", "b64 QQ== b.png c6"),
            calls,
        )
        // The result is spliced in as raw JSON after the quoted call id.
        host.resolveCallback("c1", "\"done\"")
        assertEquals("__resolve(\"c1\", \"done\")", shadowOf(view).lastEvaluatedJavascript)

        // Vars are scoped to the character and chat set here, and varsDeleteForChat clears that
        // scope.
        host.setChat("alice", "chat1")
        bridge.varsSet("mood", "happy")
        assertEquals("happy", bridge.varsGet("mood"))
        manager.varsDeleteForChat("alice", "chat1")
        assertNull(bridge.varsGet("mood"))

        bridge.addHeaderButton("dice", "roll", "Roll")
        bridge.setQuickReplies("greetings", """[{"label":"Hi","message":"Hello"}]""")
        bridge.setMessageHeader("dice", 2, "rolled 6")
        bridge.showEditDialog("dice", "Edit", "old", "c7")
        // The "i" flag makes "SIX" match "six", so the filter turns it into 6.
        bridge.addOutputFilter("dice", "SIX", "6", "i")
        assertEquals(listOf(JsExtensionHost.HeaderAction("dice", "roll", "Roll")), host.headerButtons.value["dice"])
        // The quick-reply JSON is parsed into QuickReplyButton values keyed by set name.
        assertEquals(mapOf("greetings" to listOf(QuickReplyButton("Hi", "Hello"))), manager.jsButtonSets.value)
        assertEquals(mapOf(2 to listOf(MessageHeaderEntry("dice", "rolled 6"))), host.messageHeaders.value)
        assertEquals("rolled 6", manager.applyOutputFilters("rolled six"))
        // Answering resolves call c7 with the text as a JSON string and clears the pending
        // request.
        host.answerEditDialog("new")
        assertNull(host.editDialogRequest.value)
        assertEquals("__resolve(\"c7\", \"new\")", shadowOf(view).lastEvaluatedJavascript)

        // Switching an extension reloads the page and drops what the old scripts added.
        compose.runOnIdle { manager.setJsExtensionEnabled("b", false) }
        // After the reload the host stays not ready until the page finishes again.
        assertFalse(host.ready)
        assertTrue(host.headerButtons.value.isEmpty() && manager.jsButtonSets.value.isEmpty())
    }

    @Test
    fun extensionPanelShowsThePanelItsScriptSet() {
        open()
        // A Bridge built directly on the host sets the panel the same way the registered one
        // would.
        manager.jsExtensionHost.Bridge().setPanel("dice", "<p>Dice</p>")
        compose.runOnIdle { nav.navigate(Route.ExtensionPanel("other")) }
        // An extension without a panel gets the placeholder text, and a registered panel replaces
        // it with the extension's name.
        compose.onNodeWithText(text(R.string.some_extensions_have_configurable_settings_ta)).assertIsDisplayed()
        compose.runOnIdle { nav.navigate(Route.ExtensionPanel("dice")) }
        compose.onNodeWithText("dice").assertIsDisplayed()
        compose.onNodeWithText(text(R.string.some_extensions_have_configurable_settings_ta)).assertDoesNotExist()
    }
}
