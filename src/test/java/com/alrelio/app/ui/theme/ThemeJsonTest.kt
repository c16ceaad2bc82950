/*
 * Checks parseTheme, using the first built-in theme's colours as the base. A SillyTavern-style
 * export maps only the colour keys it has and takes every other colour from the base. The app's
 * own toJson output parses back to an equal theme. A missing name falls back to the name passed as
 * the third argument, and an unreadable colour raises IllegalArgumentException.
 */
package com.alrelio.app.ui.theme

import androidx.compose.ui.graphics.Color
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alrelio.app.appSingleton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ThemeJsonTest {
    private val base = appSingleton<ThemeManager>("themeManagerProvider").builtInThemes.first().colors

    @Test
    fun sillyTavernExportSetsItsColoursAndKeepsTheRestFromTheBase() {
        // Covers each colour form: rgba with alpha 1, plain rgb, rgba with alpha 0.5, six-digit
        // hex, and eight-digit hex with a leading alpha.
        val theme = parseTheme(
            """{"name":"Dark Lite","blur_strength":10,"main_text_color":"rgba(220, 220, 210, 1)",
               "quote_text_color":"rgb(255, 128, 0)","chat_tint_color":"rgba(0, 0, 255, 0.5)",
               "user_mes_blur_tint_color":"#303030","border_color":"#80FFFFFF"}""",
            base, "file",
        )
        assertEquals("Dark Lite", theme.name)
        assertEquals(Color(220, 220, 210), theme.colors.textPrimary)
        assertEquals(Color(255, 128, 0), theme.colors.quoteTextColor)
        // chat_tint_color lands on background, and its 0.5 alpha is kept as 0.5f.
        assertEquals(Color(0f, 0f, 1f, 0.5f), theme.colors.background)
        // Six-digit hex is read as opaque, so #303030 becomes 0xFF303030.
        assertEquals(Color(0xFF303030), theme.colors.userBubble)
        assertEquals(Color(0x80FFFFFF), theme.colors.borderColor)
        // Keys the export lacks, such as the accent and assistant text colours, come unchanged
        // from base.
        assertEquals(base.accentPrimary, theme.colors.accentPrimary)
        assertEquals(base.assistantBubbleText, theme.colors.assistantBubbleText)
        assertNull(theme.music)
    }

    @Test
    fun ownFormatReadsBackWhatItWrites() {
        val theme = AppTheme("", "Mine", base.copy(surface = Color(0x40123456)), logo = "logo.png", music = "m.ogg")
        // The base passed here has a red surface. The result still carries the written surface
        // 0x40123456, so fields present in the JSON never fall back to the base.
        assertEquals(theme, parseTheme(theme.toJson(), base.copy(surface = Color.Red), "file"))
    }

    @Test
    fun missingNameTakesTheFileNameAndABadColourFails() {
        assertEquals("file", parseTheme("""{"colors":{}}""", base, "file").name)
        val failure = runCatching { parseTheme("""{"colors":{"surface":"blue"}}""", base, "file") }.exceptionOrNull()
        // Compares the exact class, so a subclass of IllegalArgumentException would not pass.
        assertEquals(IllegalArgumentException::class, failure!!::class)
    }
}
