package com.alrelio.app.ui.screens.live2d

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.alrelio.app.ui.live2d.AvatarCommand

/** The Live2D stage for [model]; a plain shell naming the model until the Live2D renderer is joined. */
@Composable
fun Live2DStage(
    model: Live2DModel,
    isSpeaking: Boolean,
    modifier: Modifier = Modifier,
    command: AvatarCommand? = null,
    lipSyncLevel: Float = 0f,
    onClick: () -> Unit = {},
) {
    Box(modifier.clickable(onClick = onClick), contentAlignment = Alignment.Center) {
        Text(model.displayName)
    }
}
