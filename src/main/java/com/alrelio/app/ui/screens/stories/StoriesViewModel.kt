package com.alrelio.app.ui.screens.stories

import android.content.Context
import androidx.lifecycle.ViewModel
import com.alrelio.app.data.local.StoryStorage
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

@HiltViewModel
class StoriesViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val storyStorage: StoryStorage,
) : ViewModel()
