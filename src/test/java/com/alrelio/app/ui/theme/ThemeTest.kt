/*
 * Exercises themes end to end inside a running MainActivity: opening the gallery from settings,
 * importing a zip bundle or a non-theme file, applying and deleting a theme, building and saving
 * one in the editor, and playing a theme's music. The document picker is answered through the
 * Robolectric activity shadow, which hands back a file Uri as the chosen result. Assertions read
 * the activity's ThemeManager flows (colors, savedThemes, musicPath) and its ThemeAudioManager's
 * player. The music test skips the UI and calls the manager directly.
 */
package com.alrelio.app.ui.theme

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.Lifecycle
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alrelio.app.MainActivity
import com.alrelio.app.R
import com.alrelio.app.cacheFile
import com.alrelio.app.text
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
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(AndroidJUnit4::class)
class ThemeTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so each read takes the themeManager of whatever activity the rule holds at that
     * moment.
     */
    private val manager get() = compose.activity.themeManager

    /**
     * Both rows are scrolled into view before clicking, first Settings and then Themes inside it.
     */
    private fun openGallery() {
        compose.onNodeWithText(text(R.string.settings)).performScrollTo().performClick()
        compose.onNodeWithText(text(R.string.themes)).performScrollTo().performClick()
    }

    @Test
    fun galleryImportsABundleAppliesItForGoodAndDeletesIt() {
        openGallery()
        compose.onNodeWithText(text(R.string.ember_warm_embers_with_bright_spark_accents)).assertExists()
        // The bundle nests theme.json in an "ocean" folder and names its music by a path relative
        // to that folder. The later check of musicPath's bytes shows the importer resolves the
        // music path against the folder that holds theme.json.
        val bundle = File(compose.activity.cacheDir, "ocean.zip")
        ZipOutputStream(bundle.outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry("ocean/theme.json"))
            zip.write("""{"name":"Ocean","colors":{"background":"#FF102030"},"music":"assets/wave.ogg"}""".toByteArray())
            zip.putNextEntry(ZipEntry("ocean/assets/wave.ogg"))
            zip.write(byteArrayOf(1, 2, 3))
        }

        compose.onNodeWithText(text(R.string.import_theme_json_or_zip)).performClick()
        // Captures the intent the import button launched; receiveResult then delivers the bundle's
        // Uri as if a user had picked it.
        val picker = shadowOf(compose.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        shadowOf(compose.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(bundle)))
        // The import finishes off the main thread, so the saved list is polled for up to 5 s.
        compose.waitUntil(5_000) { manager.savedThemes.value.isNotEmpty() }
        // The message follows the saved list from the import's own thread.
        compose.waitUntil(5_000) { compose.onAllNodesWithText(text(R.string.import_complete)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(text(R.string.import_complete)).assertExists()

        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Ocean"))
        compose.onNodeWithText("Ocean").performClick()
        assertEquals(Color(0xFF102030), manager.colors.value.background)
        val music = File(manager.musicPath.value!!)
        assertTrue(music.readBytes().contentEquals(byteArrayOf(1, 2, 3)))
        // A new start reads the same choice.
        assertEquals(Color(0xFF102030), ThemeManager(compose.activity.applicationContext).colors.value.background)

        // The delete icon is found by content description. The confirm button is then found by its
        // text, after the warning dialog has shown.
        compose.onNodeWithContentDescription(text(R.string.delete)).performClick()
        compose.onNodeWithText(text(R.string.this_will_permanently_remove_the_theme_file)).assertExists()
        compose.onNodeWithText(text(R.string.delete)).performClick()
        compose.onNodeWithText("Ocean").assertDoesNotExist()
        // Deleting also removes the theme's music file and falls back to the first built-in
        // theme's colours.
        assertFalse(music.exists())
        assertEquals(manager.builtInThemes.first().colors, manager.colors.value)
    }

    @Test
    fun importOfAFileThatIsNoThemeFails() {
        openGallery()
        compose.onNodeWithText(text(R.string.import_theme_json_or_zip)).performClick()
        val picker = shadowOf(compose.activity).nextStartedActivityForResult
        // cacheFile supplies a Uri to plain text that is not a theme, so the import has to report
        // failure.
        shadowOf(compose.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(cacheFile("notes.json", "not a theme".toByteArray())))
        compose.waitUntil(5_000) { compose.onAllNodes(hasText(text(R.string.import_failed))).fetchSemanticsNodes().isNotEmpty() }
        // A failed import leaves no saved theme behind.
        assertTrue(manager.savedThemes.value.isEmpty())
    }

    @Test
    fun builderEditsAColourAndSavesANamedTheme() {
        openGallery()
        compose.onNodeWithText(text(R.string.create_theme)).performClick()
        // The colour dialog's text field is later found by showing this current hex, so the value
        // is captured before the edit.
        val oldHex = manager.colors.value.background.toHex()
        // Scrolls to the colour row labelled 背景. The asserts below show that editing it changes
        // the background colour.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("背景"))
        compose.onNodeWithText("背景").performClick()
        // Combining hasSetTextAction with hasText(oldHex) picks the hex input and not any other
        // text.
        compose.onNode(hasSetTextAction() and hasText(oldHex)).performTextReplacement("#FF112233")
        compose.onNodeWithText(text(R.string.ok)).performClick()
        compose.onNodeWithText("#FF112233").assertExists()

        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text(R.string.save_theme)))
        // onNode requires exactly one match, so the name field must be the only editable node at
        // this point.
        compose.onNode(hasSetTextAction()).performTextInput("Dusk")
        compose.onNodeWithText(text(R.string.save_theme)).performClick()

        // Saving returns to the gallery, whose Themes title is checked here.
        compose.onNodeWithText(text(R.string.themes)).assertExists()
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Dusk"))
        // single() also asserts that exactly one theme was saved.
        val saved = manager.savedThemes.value.single()
        assertEquals(Color(0xFF112233), saved.colors.background)
        // Every colour except background must equal the manager's current colours.
        assertEquals(manager.colors.value.copy(background = Color(0xFF112233)), saved.colors)
    }

    @Test
    fun themeMusicLoopsInFrontPausesInTheBackgroundAndStopsWithoutMusic() {
        // Saving stores the given files under themesDir in a folder named by the returned theme's
        // id, and the path built next relies on that layout.
        val theme = manager.save(
            AppTheme("", "Song", manager.colors.value, music = "song.ogg"),
            mapOf("song.ogg" to byteArrayOf(1)),
        )
        val path = File(File(manager.themesDir, theme.id), "song.ogg").path
        // Registers a 1,000 ms clip with no preparation delay for that path, so the shadow media
        // player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(1_000, 0))
        val audio = compose.activity.themeAudioManager

        // Applies the theme on the UI thread, then waits for idle so the audio manager has reacted
        // before its player is read.
        compose.runOnIdle { manager.apply(theme) }
        compose.waitForIdle()
        val player = audio.player!!
        assertTrue(player.isPlaying && player.isLooping)
        // Moving to CREATED stops the activity, and the player must pause. Returning to RESUMED
        // must resume playback.
        compose.activityRule.scenario.moveToState(Lifecycle.State.CREATED)
        assertFalse(player.isPlaying)
        compose.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        assertTrue(player.isPlaying)

        // Applying the first built-in theme must leave audio.player null.
        compose.runOnIdle { manager.apply(manager.builtInThemes.first()) }
        compose.waitForIdle()
        assertNull(audio.player)
    }
}
