/*
 * Dagger factory for Coil's ImageLoader. get() resolves the Context and the settings store, and
 * the static method builds the loader through NetworkModule's object, throwing
 * NullPointerException on a null result. The Context comes from the @ApplicationContext binding,
 * so the singleton loader holds no activity.
 */
package com.alrelio.app.di;

import android.content.Context;
import coil.ImageLoader;
import com.alrelio.app.data.local.SettingsDataStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory of NetworkModule.provideImageLoader; the component calls the static method with its own providers.
 */
public final class NetworkModule_ProvideImageLoaderFactory implements Factory<ImageLoader> {
  /**
   * Resolves to the application Context, which lives as long as the process.
   */
  private final Provider<Context> contextProvider;

  private final Provider<SettingsDataStore> settingsDataStoreProvider;

  public NetworkModule_ProvideImageLoaderFactory(Provider<Context> contextProvider, Provider<SettingsDataStore> settingsDataStoreProvider) {
    this.contextProvider = contextProvider;
    this.settingsDataStoreProvider = settingsDataStoreProvider;
  }

  @Override
  public ImageLoader get() {
    return provideImageLoader(contextProvider.get(), settingsDataStoreProvider.get());
  }

  public static NetworkModule_ProvideImageLoaderFactory create(Provider<Context> contextProvider, Provider<SettingsDataStore> settingsDataStoreProvider) {
    return new NetworkModule_ProvideImageLoaderFactory(contextProvider, settingsDataStoreProvider);
  }

  public static ImageLoader provideImageLoader(Context context, SettingsDataStore settingsDataStore) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideImageLoader(context, settingsDataStore));
  }
}
