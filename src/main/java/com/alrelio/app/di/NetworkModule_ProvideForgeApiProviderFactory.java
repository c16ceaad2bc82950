/*
 * Dagger factory for the Forge API lambda, which Java sees as Function0<ForgeApi>. get() resolves
 * the client and the settings store and passes them to NetworkModule's object, which returns a
 * lambda that captures both. No ForgeApi exists until that lambda's invoke() runs, and each
 * invoke() reads forgeUrl and builds a new Retrofit. The static method rejects a null lambda with
 * NullPointerException.
 */
package com.alrelio.app.di;

import com.alrelio.app.data.local.SettingsDataStore;
import com.alrelio.app.data.remote.api.ForgeApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import kotlin.jvm.functions.Function0;
import okhttp3.OkHttpClient;

/**
 * Factory of NetworkModule.provideForgeApiProvider; the component calls the static method with its own providers.
 */
public final class NetworkModule_ProvideForgeApiProviderFactory implements Factory<Function0<ForgeApi>> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<SettingsDataStore> settingsDataStoreProvider;

  public NetworkModule_ProvideForgeApiProviderFactory(Provider<OkHttpClient> clientProvider, Provider<SettingsDataStore> settingsDataStoreProvider) {
    this.clientProvider = clientProvider;
    this.settingsDataStoreProvider = settingsDataStoreProvider;
  }

  @Override
  public Function0<ForgeApi> get() {
    return provideForgeApiProvider(clientProvider.get(), settingsDataStoreProvider.get());
  }

  public static NetworkModule_ProvideForgeApiProviderFactory create(Provider<OkHttpClient> clientProvider, Provider<SettingsDataStore> settingsDataStoreProvider) {
    return new NetworkModule_ProvideForgeApiProviderFactory(clientProvider, settingsDataStoreProvider);
  }

  /**
   * The null check covers only the lambda object, not what its invoke() returns later.
   */
  public static Function0<ForgeApi> provideForgeApiProvider(OkHttpClient client, SettingsDataStore settingsDataStore) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideForgeApiProvider(client, settingsDataStore));
  }
}
