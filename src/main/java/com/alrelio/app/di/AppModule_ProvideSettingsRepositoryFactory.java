/*
 * Dagger factory for the SettingsRepository binding. get() takes a SettingsDataStore from its
 * provider and passes it to the static provideSettingsRepository, which calls AppModule's object
 * instance and checks the result.
 */
package com.alrelio.app.di;

import com.alrelio.app.data.local.SettingsDataStore;
import com.alrelio.app.data.repository.SettingsRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory of AppModule.provideSettingsRepository; the component calls the static method with its own providers.
 */
public final class AppModule_ProvideSettingsRepositoryFactory implements Factory<SettingsRepository> {
  private final Provider<SettingsDataStore> settingsDataStoreProvider;

  public AppModule_ProvideSettingsRepositoryFactory(Provider<SettingsDataStore> settingsDataStoreProvider) {
    this.settingsDataStoreProvider = settingsDataStoreProvider;
  }

  @Override
  public SettingsRepository get() {
    return provideSettingsRepository(settingsDataStoreProvider.get());
  }

  public static AppModule_ProvideSettingsRepositoryFactory create(Provider<SettingsDataStore> settingsDataStoreProvider) {
    return new AppModule_ProvideSettingsRepositoryFactory(settingsDataStoreProvider);
  }

  public static SettingsRepository provideSettingsRepository(SettingsDataStore settingsDataStore) {
    // checkNotNullFromProvides throws NullPointerException when the module method returns null, so
    // a missing repository fails at injection time rather than at first use.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSettingsRepository(settingsDataStore));
  }
}
