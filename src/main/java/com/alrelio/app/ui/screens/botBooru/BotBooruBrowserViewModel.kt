package com.alrelio.app.ui.screens.botBooru

import android.content.Context
import com.alrelio.app.data.repository.LocalRepository
import com.alrelio.app.ui.components.CardBrowserViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/** BotBooru in the browser; its card downloads become characters. */
@HiltViewModel
class BotBooruBrowserViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    localRepository: LocalRepository,
) : CardBrowserViewModel(localRepository, "https://botbooru.com")
