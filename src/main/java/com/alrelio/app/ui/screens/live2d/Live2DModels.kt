package com.alrelio.app.ui.screens.live2d

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import java.io.File
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The preference under which the stage screen and the chat stage keep the selected model's id. */
internal const val SELECTED_LIVE2D_MODEL_KEY = "selected_model"

internal fun live2DPrefs(context: Context): SharedPreferences = context.getSharedPreferences("live2d", Context.MODE_PRIVATE)

private fun modelsDir(context: Context) = File(context.filesDir, "live2d")

/** The model in [dir]: its first .model3.json, the folder's name as id. */
private fun modelIn(dir: File): Live2DModel? = dir.walkTopDown().firstOrNull { it.isFile && it.name.endsWith(".model3.json") }
    ?.let { Live2DModel(dir.name, it.name.removeSuffix(".model3.json"), it.path) }

/** The imported models, one folder each under files/live2d, named after their .model3.json. */
internal fun installedLive2DModels(context: Context): List<Live2DModel> =
    modelsDir(context).listFiles().orEmpty().filter { it.isDirectory }.sortedBy { it.name }.mapNotNull(::modelIn)

/**
 * Unzips the model ZIP at [uri] into a folder of its own and returns the model it holds. Throws
 * (leaving nothing behind) when the file is no ZIP, an entry would land outside the folder, or no
 * .model3.json is inside.
 */
internal suspend fun importLive2DModel(context: Context, uri: Uri): Live2DModel = withContext(Dispatchers.IO) {
    val dir = generateSequence(System.currentTimeMillis()) { it + 1 }.map { File(modelsDir(context), "m$it") }.first { !it.exists() }
    try {
        var entries = 0
        ZipInputStream(context.contentResolver.openInputStream(uri) ?: error("无法读取文件")).use { zip ->
            generateSequence { zip.nextEntry }.forEach { entry ->
                val out = File(dir, entry.name)
                require(out.canonicalPath.startsWith(dir.canonicalPath + File.separator)) { "zip 条目越界：${entry.name}" }
                entries++
                if (entry.isDirectory) out.mkdirs()
                else out.apply { parentFile!!.mkdirs() }.outputStream().use { zip.copyTo(it) }
            }
        }
        require(entries > 0) { "不是有效的 zip 文件" }
        requireNotNull(modelIn(dir)) { "zip 中没有 .model3.json 模型文件" }
    } catch (e: Exception) {
        dir.deleteRecursively()
        throw e
    }
}
