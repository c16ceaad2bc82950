package com.alrelio.app.data.remote.imagegen

import android.util.Base64
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * POSTs the JSON [body] to [url], with [apiKey] as a bearer token when it is set, and returns the
 * response bytes. A status outside 2xx throws with the start of the server's answer as message.
 */
internal suspend fun OkHttpClient.postJson(url: String, body: String, apiKey: String, accept: String): ByteArray =
    withContext(Dispatchers.IO) {
        val request = Request.Builder().url(url)
            .post(body.toRequestBody("application/json".toMediaType()))
            .header("Accept", accept)
            .apply { if (apiKey.isNotBlank()) header("Authorization", "Bearer $apiKey") }
            .build()
        newCall(request).execute().use { response ->
            val bytes = response.body?.bytes() ?: ByteArray(0)
            if (!response.isSuccessful) error("HTTP ${response.code}: ${bytes.decodeToString().take(300)}")
            bytes
        }
    }

internal fun ByteArray.toBase64(): String = Base64.encodeToString(this, Base64.NO_WRAP)
