package com.alrelio.app.extensions

import android.content.Context
import com.alrelio.app.data.local.JsExtensionStorage
import com.alrelio.app.data.local.VarsStorage
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/** Hosts JS extensions in a WebView. */
@Singleton
class JsExtensionHost @Inject constructor(
    @ApplicationContext private val context: Context,
    private val jsExtensionStorage: JsExtensionStorage,
    private val varsStorage: VarsStorage,
)
