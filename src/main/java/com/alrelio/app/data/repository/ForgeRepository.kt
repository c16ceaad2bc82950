package com.alrelio.app.data.repository

import com.alrelio.app.data.remote.api.ForgeApi

/** Image generation on a Stable Diffusion WebUI Forge server; [forgeApi] reads the current URL. */
class ForgeRepository(
    private val forgeApi: () -> ForgeApi,
)
