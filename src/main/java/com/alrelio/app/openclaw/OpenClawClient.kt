package com.alrelio.app.openclaw

import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient

/** WebSocket client of an OpenClaw gateway. */
@Singleton
class OpenClawClient @Inject constructor(
    private val okHttpClient: OkHttpClient,
)
