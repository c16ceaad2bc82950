package com.alrelio.app.data.remote.dto.forge

import kotlinx.serialization.Serializable

/** One checkpoint of the server's model list; [title] is what sd_model_checkpoint takes. */
@Serializable
data class ForgeModel(val title: String)
