package com.alrelio.app

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.alrelio.app.ui.audio.ThemeAudioManager
import com.alrelio.app.ui.navigation.SillyTavernNavGraph
import com.alrelio.app.ui.theme.AlreLioTheme
import com.alrelio.app.ui.theme.ThemeManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/** The launcher activity: the navigation graph in the current theme's colours. */
@AndroidEntryPoint(androidx.activity.ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    @Inject
    lateinit var themeManager: ThemeManager

    @Inject
    lateinit var themeAudioManager: ThemeAudioManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val colors by themeManager.colors.collectAsState()
            // The theme's music follows the current theme for as long as the activity lives.
            LaunchedEffect(themeAudioManager) { themeManager.musicPath.collect(themeAudioManager) }
            AlreLioTheme(colors) {
                SillyTavernNavGraph(themeAudioManager = themeAudioManager)
            }
        }
    }
}
