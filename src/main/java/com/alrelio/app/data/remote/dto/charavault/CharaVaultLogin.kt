package com.alrelio.app.data.remote.dto.charavault

import kotlinx.serialization.Serializable

/** A log-in; [code] is the 2FA code, sent on the second step once the server asked for it. */
@Serializable
data class CharaVaultLoginRequest(val email: String, val password: String, val code: String? = null)

/** Either a session [token] or, for an account with 2FA, [requires2fa] and no token yet. */
@Serializable
data class CharaVaultLoginResponse(val token: String? = null, val requires2fa: Boolean = false)
