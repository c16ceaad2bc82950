package com.alrelio.app.domain.model

import com.alrelio.app.data.remote.dto.forge.Txt2ImgRequest

/** Parameters of one Forge generation: the txt2img request body, every field but the prompt defaulted. */
typealias ForgeGenerationParams = Txt2ImgRequest
