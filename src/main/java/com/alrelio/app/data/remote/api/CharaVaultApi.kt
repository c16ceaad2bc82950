package com.alrelio.app.data.remote.api

/** Retrofit client of a CharaVault server. */
interface CharaVaultApi
