/*
 * Dagger factory for the unscoped CharaVaultApi binding. get() resolves the client and the
 * settings store, then calls NetworkModule's object through the static method, which throws
 * NullPointerException on a null result. Nothing is cached here, so every get() reaches
 * provideCharaVaultApi again and builds a Retrofit for the URL saved at that moment.
 */
package com.alrelio.app.di;

import com.alrelio.app.data.local.SettingsDataStore;
import com.alrelio.app.data.remote.api.CharaVaultApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

/**
 * Factory of NetworkModule.provideCharaVaultApi; the component calls the static method with its own providers.
 */
public final class NetworkModule_ProvideCharaVaultApiFactory implements Factory<CharaVaultApi> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<SettingsDataStore> settingsDataStoreProvider;

  public NetworkModule_ProvideCharaVaultApiFactory(Provider<OkHttpClient> clientProvider, Provider<SettingsDataStore> settingsDataStoreProvider) {
    this.clientProvider = clientProvider;
    this.settingsDataStoreProvider = settingsDataStoreProvider;
  }

  @Override
  public CharaVaultApi get() {
    // The providers are resolved at call time, not in the constructor, so this factory can exist
    // before its dependencies are built.
    return provideCharaVaultApi(clientProvider.get(), settingsDataStoreProvider.get());
  }

  public static NetworkModule_ProvideCharaVaultApiFactory create(Provider<OkHttpClient> clientProvider, Provider<SettingsDataStore> settingsDataStoreProvider) {
    return new NetworkModule_ProvideCharaVaultApiFactory(clientProvider, settingsDataStoreProvider);
  }

  public static CharaVaultApi provideCharaVaultApi(OkHttpClient client, SettingsDataStore settingsDataStore) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideCharaVaultApi(client, settingsDataStore));
  }
}
