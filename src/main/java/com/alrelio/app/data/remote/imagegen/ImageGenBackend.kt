package com.alrelio.app.data.remote.imagegen

/** One image-generation service. */
interface ImageGenBackend
