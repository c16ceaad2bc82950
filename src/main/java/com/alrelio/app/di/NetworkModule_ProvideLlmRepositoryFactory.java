/*
 * Dagger factory for LlmRepository, which takes five dependencies: the settings store, an
 * OkHttpClient, two on-device engines and the on-device model manager. get() resolves each
 * provider at call time and passes the results to NetworkModule's object through the static
 * method. That method throws NullPointerException on a null repository. Because the module marks
 * this binding @Singleton, the component keeps the first repository it gets and does not call
 * get() again for it.
 */
package com.alrelio.app.di;

import com.alrelio.app.data.local.SettingsDataStore;
import com.alrelio.app.data.local.inference.GgufEngine;
import com.alrelio.app.data.local.inference.OnDeviceEngine;
import com.alrelio.app.data.local.inference.OnDeviceModelManager;
import com.alrelio.app.data.repository.LlmRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

/**
 * Factory of NetworkModule.provideLlmRepository; the component calls the static method with its own providers.
 */
public final class NetworkModule_ProvideLlmRepositoryFactory implements Factory<LlmRepository> {
  private final Provider<SettingsDataStore> settingsDataStoreProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<OnDeviceEngine> onDeviceEngineProvider;

  private final Provider<GgufEngine> ggufEngineProvider;

  private final Provider<OnDeviceModelManager> onDeviceModelManagerProvider;

  /**
   * Stores the providers only; no dependency is created until get() runs.
   */
  public NetworkModule_ProvideLlmRepositoryFactory(Provider<SettingsDataStore> settingsDataStoreProvider, Provider<OkHttpClient> okHttpClientProvider, Provider<OnDeviceEngine> onDeviceEngineProvider, Provider<GgufEngine> ggufEngineProvider, Provider<OnDeviceModelManager> onDeviceModelManagerProvider) {
    this.settingsDataStoreProvider = settingsDataStoreProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.onDeviceEngineProvider = onDeviceEngineProvider;
    this.ggufEngineProvider = ggufEngineProvider;
    this.onDeviceModelManagerProvider = onDeviceModelManagerProvider;
  }

  @Override
  public LlmRepository get() {
    // Providers are resolved in argument order, so the settings store is obtained before the
    // engines and the model manager.
    return provideLlmRepository(settingsDataStoreProvider.get(), okHttpClientProvider.get(), onDeviceEngineProvider.get(), ggufEngineProvider.get(), onDeviceModelManagerProvider.get());
  }

  public static NetworkModule_ProvideLlmRepositoryFactory create(Provider<SettingsDataStore> settingsDataStoreProvider, Provider<OkHttpClient> okHttpClientProvider, Provider<OnDeviceEngine> onDeviceEngineProvider, Provider<GgufEngine> ggufEngineProvider, Provider<OnDeviceModelManager> onDeviceModelManagerProvider) {
    return new NetworkModule_ProvideLlmRepositoryFactory(settingsDataStoreProvider, okHttpClientProvider, onDeviceEngineProvider, ggufEngineProvider, onDeviceModelManagerProvider);
  }

  /**
   * Arguments must follow the module method's order: settings store, client, OnDeviceEngine,
   * GgufEngine, model manager.
   */
  public static LlmRepository provideLlmRepository(SettingsDataStore settingsDataStore, OkHttpClient okHttpClient, OnDeviceEngine onDeviceEngine, GgufEngine ggufEngine, OnDeviceModelManager onDeviceModelManager) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideLlmRepository(settingsDataStore, okHttpClient, onDeviceEngine, ggufEngine, onDeviceModelManager));
  }
}
