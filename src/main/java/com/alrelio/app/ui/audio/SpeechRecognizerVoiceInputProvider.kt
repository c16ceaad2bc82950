package com.alrelio.app.ui.audio

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Voice input for the chat's message field through Android's SpeechRecognizer. The screen owns
 * one, starts it from the main thread, and frees it with [destroy] when it leaves.
 */
class SpeechRecognizerVoiceInputProvider(private val context: Context) {
    private var recognizer: SpeechRecognizer? = null

    private val _isListening = MutableStateFlow(false)
    /** True from [startListening] until a result or an error arrives, or [destroy]. */
    val isListening: StateFlow<Boolean> = _isListening.asStateFlow()

    /** Listens once; [onResult] gets the best transcript, [onError] a SpeechRecognizer error code. */
    fun startListening(onResult: (String) -> Unit, onError: (Int) -> Unit = {}) {
        val r = recognizer ?: SpeechRecognizer.createSpeechRecognizer(context).also { recognizer = it }
        r.setRecognitionListener(object : RecognitionListener {
            override fun onResults(results: Bundle?) {
                _isListening.value = false
                results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull()
                    ?.takeIf { it.isNotBlank() }?.let(onResult)
            }
            override fun onError(error: Int) {
                _isListening.value = false
                onError(error)
            }
            override fun onReadyForSpeech(params: Bundle?) = Unit
            override fun onBeginningOfSpeech() = Unit
            override fun onRmsChanged(rmsdB: Float) = Unit
            override fun onBufferReceived(buffer: ByteArray?) = Unit
            override fun onEndOfSpeech() = Unit
            override fun onPartialResults(partialResults: Bundle?) = Unit
            override fun onEvent(eventType: Int, params: Bundle?) = Unit
        })
        r.startListening(
            Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM),
        )
        _isListening.value = true
    }

    /** Ends listening; what was heard so far still arrives as the result. */
    fun stopListening() {
        recognizer?.stopListening()
    }

    fun destroy() {
        recognizer?.destroy()
        recognizer = null
        _isListening.value = false
    }
}
