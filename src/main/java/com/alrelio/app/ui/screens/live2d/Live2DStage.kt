package com.alrelio.app.ui.screens.live2d

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.alrelio.app.ui.live2d.AvatarCommand
import live2d.Live2DView

/**
 * The Live2D stage for [model]: plays the expression and motion [command] names (matched by name
 * against the model's own), turns to its gaze, opens the mouth to [lipSyncLevel] while
 * [isSpeaking], follows a drag with the eyes, and plays the tap motion before [onClick].
 */
@Composable
fun Live2DStage(
    model: Live2DModel,
    isSpeaking: Boolean,
    modifier: Modifier = Modifier,
    command: AvatarCommand? = null,
    lipSyncLevel: Float = 0f,
    onClick: () -> Unit = {},
) {
    val context = LocalContext.current
    val view = remember(model.modelPath) { Live2DView(context) }
    val loadError = remember(view) { runCatching { view.loadModel(model.modelPath) }.exceptionOrNull() }
    LaunchedEffect(view, command) {
        command ?: return@LaunchedEffect
        command.emotion?.let { e -> view.expressions.firstOrNull { it.contains(e, ignoreCase = true) }?.let { view.setExpression(it, command.intensity ?: 1f) } }
        command.motion?.let { view.playMotion(it) }
        command.gaze?.let { g ->
            view.lookAt(
                (if (g.contains("right", true)) 1f else 0f) - (if (g.contains("left", true)) 1f else 0f),
                (if (g.contains("up", true)) 1f else 0f) - (if (g.contains("down", true)) 1f else 0f),
            )
        }
    }
    SideEffect { view.setParameterValue("ParamMouthOpenY", if (isSpeaking) lipSyncLevel.coerceIn(0f, 1f) else 0f) }
    Box(modifier, contentAlignment = Alignment.Center) {
        if (loadError != null) {
            Text("${model.displayName}: ${loadError.message}", color = MaterialTheme.colorScheme.error)
        } else key(view) {
            // A new model brings a new view; the factory alone would keep showing the first one.
            AndroidView(
                factory = { view },
                modifier = Modifier.fillMaxSize()
                    .pointerInput(view) {
                        detectDragGestures(onDragEnd = { view.lookAt(0f, 0f) }) { change, _ ->
                            view.lookAt(change.position.x / size.width * 2 - 1, 1 - change.position.y / size.height * 2)
                        }
                    }
                    .clickable {
                        view.playMotion("tap")
                        onClick()
                    },
            )
        }
    }
}

/** Starts the model's first motion group whose name holds [name] (e.g. "tap" → "TapBody"). */
private fun Live2DView.playMotion(name: String) {
    motionGroups.firstOrNull { it.contains(name, ignoreCase = true) }?.let { startMotion(it) }
}

/** Turns head and eyes toward [x], [y] (each -1..1, right and up positive). */
private fun Live2DView.lookAt(x: Float, y: Float) {
    setParameterValue("ParamAngleX", x * 30)
    setParameterValue("ParamAngleY", y * 30)
    setParameterValue("ParamEyeBallX", x)
    setParameterValue("ParamEyeBallY", y)
}
