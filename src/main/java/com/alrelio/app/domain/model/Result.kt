package com.alrelio.app.domain.model

/** Outcome of a one-shot call: its [Success.data] or an [Error] message. */
sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Error(val message: String, val exception: Throwable? = null) : Result<Nothing>()
}
