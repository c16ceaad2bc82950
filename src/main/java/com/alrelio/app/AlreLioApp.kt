package com.alrelio.app

import coil.ImageLoader
import coil.ImageLoaderFactory
import com.alrelio.app.data.local.CardExtensionSettings
import com.alrelio.app.data.repository.LocalRepository
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

/** The application: builds the app's singletons and serves the shared image loader to coil. */
@HiltAndroidApp(android.app.Application::class)
class AlreLioApp : Hilt_AlreLioApp(), ImageLoaderFactory {
    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var cardExtensionSettings: CardExtensionSettings

    @Inject
    lateinit var localRepository: LocalRepository

    override fun newImageLoader(): ImageLoader = imageLoader
}
