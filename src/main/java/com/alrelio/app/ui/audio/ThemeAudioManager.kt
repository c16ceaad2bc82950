package com.alrelio.app.ui.audio

import javax.inject.Inject
import javax.inject.Singleton

/** Plays the music of the current theme. */
@Singleton
class ThemeAudioManager @Inject constructor()
