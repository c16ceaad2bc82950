/*
 * Dagger factory for ImageGenRepository. get() resolves the backend map and the settings store and
 * passes both to NetworkModule's object, which wraps them in a new repository. The map binding is
 * @Singleton, so resolving it here returns the one map built by provideImageGenBackends rather
 * than new backends. The static method throws NullPointerException on a null repository.
 */
package com.alrelio.app.di;

import com.alrelio.app.data.local.SettingsDataStore;
import com.alrelio.app.data.remote.imagegen.ImageGenBackend;
import com.alrelio.app.data.repository.ImageGenRepository;
import com.alrelio.app.domain.model.ImageGenBackendType;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import java.util.Map;
import javax.inject.Provider;

/**
 * Factory of NetworkModule.provideImageGenRepository; the component calls the static method with its own providers.
 */
public final class NetworkModule_ProvideImageGenRepositoryFactory implements Factory<ImageGenRepository> {
  /**
   * Map keyed by backend type, where several keys can point to the same backend object.
   */
  private final Provider<Map<ImageGenBackendType, ImageGenBackend>> backendsProvider;

  private final Provider<SettingsDataStore> settingsDataStoreProvider;

  public NetworkModule_ProvideImageGenRepositoryFactory(Provider<Map<ImageGenBackendType, ImageGenBackend>> backendsProvider, Provider<SettingsDataStore> settingsDataStoreProvider) {
    this.backendsProvider = backendsProvider;
    this.settingsDataStoreProvider = settingsDataStoreProvider;
  }

  @Override
  public ImageGenRepository get() {
    // Each get() creates a new repository; reuse comes only from the @Singleton scope the module
    // puts on this binding.
    return provideImageGenRepository(backendsProvider.get(), settingsDataStoreProvider.get());
  }

  public static NetworkModule_ProvideImageGenRepositoryFactory create(Provider<Map<ImageGenBackendType, ImageGenBackend>> backendsProvider, Provider<SettingsDataStore> settingsDataStoreProvider) {
    return new NetworkModule_ProvideImageGenRepositoryFactory(backendsProvider, settingsDataStoreProvider);
  }

  public static ImageGenRepository provideImageGenRepository(Map<ImageGenBackendType, ImageGenBackend> backends, SettingsDataStore settingsDataStore) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideImageGenRepository(backends, settingsDataStore));
  }
}
