/*
 * Builds the app's HTTP stack as Dagger bindings: four OkHttpClient providers (streaming LLM
 * replies, CharaVault with a session header, Forge with a long read timeout, OpenClaw with pings),
 * a shared logging interceptor, a Coil image loader and the repositories built on them. Services
 * whose server URL the user sets are not fixed at startup. CharaVaultApi is unscoped and ForgeApi
 * sits behind a singleton lambda, so each lookup reads the saved URL from SettingsDataStore with
 * runBlocking and builds a fresh Retrofit with the shared json setup. The repositories are
 * singletons that keep those providers, not a fixed API object. The image backends go into a map
 * keyed by ImageGenBackendType, which ImageGenRepository receives together with the settings
 * store.
 */
package com.alrelio.app.di

import android.content.Context
import coil.ImageLoader
import com.alrelio.app.data.local.CharacterStorage
import com.alrelio.app.data.local.LoreBookStorage
import com.alrelio.app.data.local.SettingsDataStore
import com.alrelio.app.data.local.charaVaultSession
import com.alrelio.app.data.local.charaVaultUrl
import com.alrelio.app.data.local.forgeUrl
import com.alrelio.app.data.local.inference.GgufEngine
import com.alrelio.app.data.local.inference.OnDeviceEngine
import com.alrelio.app.data.local.inference.OnDeviceModelManager
import com.alrelio.app.data.remote.api.CharaVaultApi
import com.alrelio.app.data.remote.api.ForgeApi
import com.alrelio.app.data.remote.imagegen.ForgeBackend
import com.alrelio.app.data.remote.imagegen.HuggingFaceBackend
import com.alrelio.app.data.remote.imagegen.ImageGenBackend
import com.alrelio.app.data.remote.imagegen.NanoGptBackend
import com.alrelio.app.data.remote.imagegen.StabilityBackend
import com.alrelio.app.data.repository.CharaVaultRepository
import com.alrelio.app.data.repository.ForgeRepository
import com.alrelio.app.data.repository.ImageGenRepository
import com.alrelio.app.data.repository.LlmRepository
import com.alrelio.app.domain.model.ImageGenBackendType
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * HTTP clients and the services behind them. The four OkHttpClient bindings are told apart by the
 * component's provider ids: LLM, CharaVault, Forge and OpenClaw.
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {
    /**
     * Every Retrofit built here uses this instance. ignoreUnknownKeys lets responses carry fields
     * the models lack without failing. explicitNulls = false leaves null properties out of request
     * bodies and lets absent nullable fields decode as null. retrofit() below trims all trailing
     * slashes and adds one, so a URL ending "api" and one ending "api//" both end "api/".
     */
    internal val json = Json { ignoreUnknownKeys = true; explicitNulls = false }

    /** Retrofit for a user-entered server URL; a base URL must end with '/'. */
    internal fun retrofit(baseUrl: String, client: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl.trimEnd('/') + "/")
        .client(client)
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()

    /**
     * One Coil loader for the whole app, built from the application Context. crossfade(true) fades
     * each loaded image in over what was shown before.
     */
    @Provides
    @Singleton
    fun provideImageLoader(@ApplicationContext context: Context, settingsDataStore: SettingsDataStore): ImageLoader =
        ImageLoader.Builder(context).crossfade(true).build()

    /** Long read timeout: replies stream for as long as the model generates. */
    @Provides
    @Singleton
    fun provideLlmOkHttpClient(): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.MINUTES)
        .build()

    /**
     * OkHttp's read timeout limits the wait between reads, not the whole reply. A stream from the
     * client above that sends a chunk at least every 10 minutes never times out, while connecting
     * gives up after 30 seconds. The repository receives that client together with the settings
     * store, both on-device engines and the model manager.
     */
    @Provides
    @Singleton
    fun provideLlmRepository(
        settingsDataStore: SettingsDataStore,
        okHttpClient: OkHttpClient,
        onDeviceEngine: OnDeviceEngine,
        ggufEngine: GgufEngine,
        onDeviceModelManager: OnDeviceModelManager,
    ): LlmRepository = LlmRepository(settingsDataStore, okHttpClient, onDeviceEngine, ggufEngine, onDeviceModelManager)

    /**
     * BASIC level logs one line per request and one per response (method, URL, status, size),
     * without headers or bodies. The single instance is added to both the CharaVault and the Forge
     * client.
     */
    @Provides
    @Singleton
    fun provideLoggingInterceptor(): HttpLoggingInterceptor =
        HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BASIC }

    /** Each request carries the signed-in session's token, read from the settings as it is sent. */
    @Provides
    @Singleton
    fun provideCharaVaultOkHttpClient(logging: HttpLoggingInterceptor, settingsDataStore: SettingsDataStore): OkHttpClient =
        OkHttpClient.Builder().addInterceptor { chain ->
            val session = runBlocking { settingsDataStore.charaVaultSession.first() }
            // runBlocking holds the OkHttp thread until the DataStore flow emits its current
            // value, so the header follows sign-in and sign-out without rebuilding the client.
            // With no session, the request goes out unchanged. This interceptor is added before
            // logging, so the logger sees the request with the header attached, although BASIC
            // does not print headers.
            chain.proceed(chain.request().newBuilder().apply { session?.let { header("Authorization", "Bearer ${it.token}") } }.build())
        }.addInterceptor(logging).build()

    /** Unscoped: every get() builds a client for the server URL saved now. */
    @Provides
    fun provideCharaVaultApi(client: OkHttpClient, settingsDataStore: SettingsDataStore): CharaVaultApi =
        retrofit(runBlocking { settingsDataStore.charaVaultUrl.first() }, client).create(CharaVaultApi::class.java)

    /**
     * Takes Provider<CharaVaultApi> rather than the API. Since provideCharaVaultApi is unscoped,
     * each get() on that provider builds a Retrofit for the URL stored at that moment, while the
     * repository itself stays a singleton.
     */
    @Provides
    @Singleton
    fun provideCharaVaultRepository(
        apiProvider: Provider<CharaVaultApi>,
        characterStorage: CharacterStorage,
        loreBookStorage: LoreBookStorage,
    ): CharaVaultRepository = CharaVaultRepository(apiProvider, characterStorage, loreBookStorage)

    /** Long read timeout: an image can take minutes on a slow GPU. */
    @Provides
    @Singleton
    fun provideForgeOkHttpClient(logging: HttpLoggingInterceptor): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(logging)
        .readTimeout(5, TimeUnit.MINUTES)
        .build()

    /** Each call builds a client for the Forge URL saved now. */
    @Provides
    @Singleton
    fun provideForgeApiProvider(client: OkHttpClient, settingsDataStore: SettingsDataStore): () -> ForgeApi = {
        retrofit(runBlocking { settingsDataStore.forgeUrl.first() }, client).create(ForgeApi::class.java)
    }

    @Provides
    @Singleton
    fun provideForgeRepository(forgeApi: () -> ForgeApi): ForgeRepository = ForgeRepository(forgeApi)

    /** One backend per type; DALL·E, Pollinations and NanoGPT speak the same OpenAI images API. */
    @Provides
    @Singleton
    fun provideImageGenBackends(
        forgeApi: () -> ForgeApi,
        forgeClient: OkHttpClient,
        settingsDataStore: SettingsDataStore,
    ): Map<ImageGenBackendType, ImageGenBackend> {
        // One NanoGptBackend instance serves the OPENAI, POLLINATIONS and NANOGPT keys, so
        // anything it holds is shared by all three.
        val openAiImages = NanoGptBackend(forgeClient)
        // Six keys map to four backend objects. Only ForgeBackend goes through the Forge lambda;
        // the rest take forgeClient directly. Looking up a type that has no key here returns null.
        return mapOf(
            ImageGenBackendType.FORGE to ForgeBackend(forgeApi),
            ImageGenBackendType.OPENAI to openAiImages,
            ImageGenBackendType.STABILITY to StabilityBackend(forgeClient),
            ImageGenBackendType.HUGGINGFACE to HuggingFaceBackend(forgeClient),
            ImageGenBackendType.POLLINATIONS to openAiImages,
            ImageGenBackendType.NANOGPT to openAiImages,
        )
    }

    @Provides
    @Singleton
    fun provideImageGenRepository(
        backends: Map<ImageGenBackendType, ImageGenBackend>,
        settingsDataStore: SettingsDataStore,
    ): ImageGenRepository = ImageGenRepository(backends, settingsDataStore)

    /** Pings keep the gateway's WebSocket open while idle. */
    @Provides
    @Singleton
    fun provideOpenClawOkHttpClient(): OkHttpClient = OkHttpClient.Builder()
        .pingInterval(30, TimeUnit.SECONDS)
        .readTimeout(0, TimeUnit.MILLISECONDS)
        .build()
}
