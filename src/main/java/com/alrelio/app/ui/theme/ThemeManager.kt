package com.alrelio.app.ui.theme

import android.content.Context
import androidx.compose.ui.graphics.Color
import com.alrelio.app.R
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The colours of a theme. */
data class ThemeColors(
    val accentPrimary: Color,
    val background: Color,
    val surface: Color,
    val borderColor: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val italicTextColor: Color,
    val quoteTextColor: Color,
    val codeBackgroundColor: Color,
    val userBubble: Color,
    val userBubbleText: Color,
    val assistantBubble: Color,
    val assistantBubbleText: Color,
    val scrim: Color,
)

/** Holds the current theme; it starts with the app's default colours from resources. */
@Singleton
class ThemeManager @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val _colors = MutableStateFlow(defaultColors())
    val colors: StateFlow<ThemeColors> = _colors.asStateFlow()

    private fun defaultColors(): ThemeColors {
        fun color(id: Int) = Color(context.getColor(id))
        return ThemeColors(
            accentPrimary = color(R.color.accent),
            background = color(R.color.background),
            surface = color(R.color.surface),
            borderColor = color(R.color.surface_variant),
            textPrimary = color(R.color.text_primary),
            textSecondary = color(R.color.text_secondary),
            italicTextColor = color(R.color.text_secondary),
            quoteTextColor = color(R.color.accent_secondary),
            codeBackgroundColor = color(R.color.surface_variant),
            userBubble = color(R.color.accent),
            userBubbleText = color(R.color.text_primary),
            assistantBubble = color(R.color.surface),
            assistantBubbleText = color(R.color.text_primary),
            scrim = Color.Black.copy(alpha = 0.5f),
        )
    }
}
