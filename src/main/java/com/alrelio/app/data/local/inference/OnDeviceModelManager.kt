package com.alrelio.app.data.local.inference

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.OkHttpClient
import okhttp3.Request

/** Downloads and lists on-device models, kept in the app's files under models/. */
@Singleton
class OnDeviceModelManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val okHttpClient: OkHttpClient,
) {
    private val modelsDir: File get() = File(context.filesDir, "models").apply { mkdirs() }

    fun downloadedModels(): List<File> =
        modelsDir.listFiles { file -> file.extension in MODEL_EXTENSIONS }.orEmpty().sortedBy { it.name }

    /** The file of a model by its name; path parts of [name] are dropped. */
    fun modelFile(name: String): File = File(modelsDir, File(name).name)

    fun delete(name: String): Boolean = modelFile(name).delete()

    /**
     * Downloads [url] into the models folder, emitting the progress (0..1, or -1 while the size is
     * unknown) each time it gains a percent. [token] is sent as a bearer token for gated Hugging
     * Face models. The file is written under a .part name and renamed once complete.
     */
    fun download(url: String, token: String?): Flow<Float> = flow {
        val name = url.substringBefore('?').substringAfterLast('/')
        if (name.substringAfterLast('.') !in MODEL_EXTENSIONS) throw IOException("Not a model file: $name")
        val request = Request.Builder().url(url)
            .apply { if (!token.isNullOrBlank()) header("Authorization", "Bearer $token") }.build()
        val part = File(modelsDir, "$name.part")
        okHttpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            val body = response.body!!
            val total = body.contentLength()
            if (total <= 0) emit(-1f)
            try {
                part.outputStream().use { out ->
                    val input = body.byteStream()
                    val buffer = ByteArray(64 * 1024)
                    var done = 0L
                    var percent = -1L
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        out.write(buffer, 0, n)
                        done += n
                        if (total > 0 && done * 100 / total != percent) {
                            percent = done * 100 / total
                            emit(done.toFloat() / total)
                        }
                    }
                }
                if (!part.renameTo(File(modelsDir, name))) throw IOException("Cannot save $name")
            } finally {
                part.delete()
            }
        }
        emit(1f)
    }.flowOn(Dispatchers.IO)

    private companion object {
        val MODEL_EXTENSIONS = setOf("litertlm", "task", "gguf")
    }
}
