package com.alrelio.app.ui.audio

import android.media.MediaPlayer
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.alrelio.app.util.DebugLogger
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.FlowCollector

/**
 * Plays the music of the current theme. It collects the theme's music file (null for none) and
 * observes the activity: the music loops while the activity is started and pauses when it stops.
 */
@Singleton
class ThemeAudioManager @Inject constructor() : FlowCollector<String?>, DefaultLifecycleObserver {
    private var path: String? = null
    private var inFront = false

    internal var player: MediaPlayer? = null
        private set

    /** A new music file replaces the one playing; null stops the music. */
    override suspend fun emit(value: String?) {
        if (value == path) return
        player?.release()
        player = null
        path = value
        if (inFront) play()
    }

    override fun onStart(owner: LifecycleOwner) {
        inFront = true
        play()
    }

    override fun onStop(owner: LifecycleOwner) {
        inFront = false
        player?.pause()
    }

    private fun play() {
        val file = path ?: return
        val current = player ?: try {
            MediaPlayer().apply {
                setDataSource(file)
                isLooping = true
                prepare()
            }
        } catch (e: Exception) {
            // A file that cannot be played leaves the theme silent.
            DebugLogger.log("Theme music: cannot play $file: ${e.message}")
            return
        }
        player = current
        current.start()
    }
}
