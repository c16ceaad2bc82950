package com.alrelio.app.ui.screens.risuRealm

import android.content.Context
import com.alrelio.app.data.repository.LocalRepository
import com.alrelio.app.ui.components.CardBrowserViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/** RisuRealm in the browser; its card downloads become characters. */
@HiltViewModel
class RisuRealmBrowserViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    localRepository: LocalRepository,
) : CardBrowserViewModel(localRepository, "https://realm.risuai.net")
