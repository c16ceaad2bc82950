/*
 * Dagger factory for the map from ImageGenBackendType to ImageGenBackend. get() resolves three
 * dependencies, the Forge API lambda, an OkHttpClient and the settings store, and passes them in
 * that order to NetworkModule's object. That object builds the six-entry map. The static method
 * throws NullPointerException on a null map. Function0 here is the Kotlin () -> ForgeApi type as
 * Java sees it.
 */
package com.alrelio.app.di;

import com.alrelio.app.data.local.SettingsDataStore;
import com.alrelio.app.data.remote.api.ForgeApi;
import com.alrelio.app.data.remote.imagegen.ImageGenBackend;
import com.alrelio.app.domain.model.ImageGenBackendType;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import java.util.Map;
import javax.inject.Provider;
import kotlin.jvm.functions.Function0;
import okhttp3.OkHttpClient;

/**
 * Factory of NetworkModule.provideImageGenBackends; the component calls the static method with its own providers.
 */
public final class NetworkModule_ProvideImageGenBackendsFactory implements Factory<Map<ImageGenBackendType, ImageGenBackend>> {
  private final Provider<Function0<ForgeApi>> forgeApiProvider;

  /**
   * Feeds every backend in the map except ForgeBackend, which reaches Forge through the lambda
   * instead.
   */
  private final Provider<OkHttpClient> forgeClientProvider;

  private final Provider<SettingsDataStore> settingsDataStoreProvider;

  public NetworkModule_ProvideImageGenBackendsFactory(Provider<Function0<ForgeApi>> forgeApiProvider, Provider<OkHttpClient> forgeClientProvider, Provider<SettingsDataStore> settingsDataStoreProvider) {
    this.forgeApiProvider = forgeApiProvider;
    this.forgeClientProvider = forgeClientProvider;
    this.settingsDataStoreProvider = settingsDataStoreProvider;
  }

  @Override
  public Map<ImageGenBackendType, ImageGenBackend> get() {
    return provideImageGenBackends(forgeApiProvider.get(), forgeClientProvider.get(), settingsDataStoreProvider.get());
  }

  public static NetworkModule_ProvideImageGenBackendsFactory create(Provider<Function0<ForgeApi>> forgeApiProvider, Provider<OkHttpClient> forgeClientProvider, Provider<SettingsDataStore> settingsDataStoreProvider) {
    return new NetworkModule_ProvideImageGenBackendsFactory(forgeApiProvider, forgeClientProvider, settingsDataStoreProvider);
  }

  /**
   * The map has six keys but only four backend objects, because three keys share one
   * NanoGptBackend.
   */
  public static Map<ImageGenBackendType, ImageGenBackend> provideImageGenBackends(Function0<ForgeApi> forgeApi, OkHttpClient forgeClient, SettingsDataStore settingsDataStore) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideImageGenBackends(forgeApi, forgeClient, settingsDataStore));
  }
}
