package com.alrelio.app.data.remote.dto.forge

import kotlinx.serialization.Serializable

/** One entry of the server's sampler list; [name] is what txt2img's sampler_name takes. */
@Serializable
data class ForgeSampler(val name: String)
