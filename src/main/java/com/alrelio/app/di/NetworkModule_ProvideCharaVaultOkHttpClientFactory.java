/*
 * Dagger factory for the CharaVault OkHttpClient. get() resolves the logging interceptor and the
 * settings store, and the static method builds the client through NetworkModule's object and
 * rejects a null. The settings store is passed in once, when the client is built. The client's
 * auth interceptor keeps that store and reads the session again for each request.
 */
package com.alrelio.app.di;

import com.alrelio.app.data.local.SettingsDataStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Factory of NetworkModule.provideCharaVaultOkHttpClient; the component calls the static method with its own providers.
 */
public final class NetworkModule_ProvideCharaVaultOkHttpClientFactory implements Factory<OkHttpClient> {
  /**
   * Held unresolved; get() asks each provider only when a client is needed.
   */
  private final Provider<HttpLoggingInterceptor> loggingProvider;

  private final Provider<SettingsDataStore> settingsDataStoreProvider;

  public NetworkModule_ProvideCharaVaultOkHttpClientFactory(Provider<HttpLoggingInterceptor> loggingProvider, Provider<SettingsDataStore> settingsDataStoreProvider) {
    this.loggingProvider = loggingProvider;
    this.settingsDataStoreProvider = settingsDataStoreProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideCharaVaultOkHttpClient(loggingProvider.get(), settingsDataStoreProvider.get());
  }

  public static NetworkModule_ProvideCharaVaultOkHttpClientFactory create(Provider<HttpLoggingInterceptor> loggingProvider, Provider<SettingsDataStore> settingsDataStoreProvider) {
    return new NetworkModule_ProvideCharaVaultOkHttpClientFactory(loggingProvider, settingsDataStoreProvider);
  }

  public static OkHttpClient provideCharaVaultOkHttpClient(HttpLoggingInterceptor logging, SettingsDataStore settingsDataStore) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideCharaVaultOkHttpClient(logging, settingsDataStore));
  }
}
