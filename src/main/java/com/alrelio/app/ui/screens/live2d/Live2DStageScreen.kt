/*
 * Shows the installed Live2D models on a stage above the skin panel, where one is picked,
 * previewed, reloaded or imported. The screen owns every piece of state as remembered holders and
 * hands the holders to Live2DSkinPanel, which changes them; the stage here recomposes from them. A
 * reload bumps a token: the token both rereads the model list and rebuilds the stage. An import
 * runs in the screen's coroutine scope and refreshes the list only when it succeeds.
 */
package com.alrelio.app.ui.screens.live2d

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.alrelio.app.R
import com.alrelio.app.ui.components.ScreenScaffold
import kotlin.math.abs
import kotlin.math.sin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The installed Live2D models on a stage with [Live2DSkinPanel] below: pick one (kept under
 * [SELECTED_LIVE2D_MODEL_KEY], which the chat stage reads), preview the lip sync, reload, import a
 * model ZIP.
 */
@Composable
fun Live2DStageScreen(
    onNavigateBack: () -> Unit,
) {
    // The context and scope outlive each import, so the picker's result can be handled after the
    // document activity returns.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val prefs = remember { live2DPrefs(context) }
    // Read once on first composition; after that only a reload or a successful import reads the
    // installed models again.
    val models = remember { mutableStateOf(installedLive2DModels(context)) }
    // orEmpty turns a missing preference into an empty id, which matches no model, so the first
    // model is shown instead.
    val selectedId = remember { mutableStateOf(prefs.getString(SELECTED_LIVE2D_MODEL_KEY, null).orEmpty()) }
    val previewSpeaking = remember { mutableStateOf(false) }
    // Zero means no reload has been asked for yet; each reload raises it by one.
    val reloadToken = remember { mutableIntStateOf(0) }
    val importing = remember { mutableStateOf(false) }
    val importMessage = remember { mutableStateOf<String?>(null) }
    val importLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) scope.launch {
            // importing stays true for the whole read and unpack, and is set back to false whether
            // the import worked or failed.
            importing.value = true
            // Success refreshes the model list and reports the new model's display name; failure
            // reports the exception's message and leaves the list as it was.
            importMessage.value = runCatching { importLive2DModel(context, uri) }.fold(
                onSuccess = { models.value = installedLive2DModels(context); "已导入：${it.displayName}" },
                onFailure = { "导入失败：${it.message}" },
            )
            importing.value = false
        }
    }
    // The check for a count above zero skips the first launch, because the list was just read when
    // it was remembered.
    LaunchedEffect(reloadToken.intValue) { if (reloadToken.intValue > 0) models.value = installedLive2DModels(context) }
    // The preview moves the mouth as speech would, about twelve levels a second.
    val previewLevel = remember { mutableFloatStateOf(0f) }
    // Changing the flag cancels this loop and starts a new one; when the flag is false the new
    // loop ends at once.
    LaunchedEffect(previewSpeaking.value) {
        var t = 0
        while (previewSpeaking.value) {
            // Runs from 0 to 1, e.g. t=0 gives 0, t=1 gives about 0.64, t=2 about 0.99. After the
            // preview stops, the last level stays, but the stage shuts the mouth whenever it is
            // not speaking.
            previewLevel.floatValue = abs(sin(t++ * 0.7f))
            // An 80 ms step gives 12.5 levels a second.
            delay(80)
        }
    }
    val selected = models.value.find { it.id == selectedId.value } ?: models.value.firstOrNull()

    ScreenScaffold(title = stringResource(R.string.live2d_stage), onBack = onNavigateBack) {
        Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
            if (selected == null) {
                Text("暂无皮套，请导入模型 zip")
            } else {
                // A reload builds the stage anew and loads the model file again.
                key(selected.id, reloadToken.intValue) {
                    Live2DStage(selected, previewSpeaking.value, Modifier.fillMaxSize(), lipSyncLevel = previewLevel.floatValue)
                }
            }
        }
        // The panel gets the holders themselves, not their values, so its writes reach this
        // screen's state directly.
        Live2DSkinPanel(importLauncher, models, selected, selectedId, prefs, previewSpeaking, reloadToken, importing, importMessage)
    }
}

/** A model's chip label, on this screen and in the chat's stage. */
@Composable
internal fun Live2DModelLabel(model: Live2DModel) {
    Text(model.displayName)
}
