package com.alrelio.app.data.remote.api

/** Retrofit client of a Stable Diffusion WebUI Forge server (A1111-style API). */
interface ForgeApi
