/*
 * Builds SettingsDataStore from a Context provider. get() resolves the context and passes it to
 * the static method, which calls the AppModule object and rejects a null result. The same store
 * feeds both LocalRepository and SettingsRepository in the module.
 */
package com.alrelio.app.di;

import android.content.Context;
import com.alrelio.app.data.local.SettingsDataStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory of AppModule.provideSettingsDataStore; the component calls the static method with its own providers.
 */
public final class AppModule_ProvideSettingsDataStoreFactory implements Factory<SettingsDataStore> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideSettingsDataStoreFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * No instance is held here: every call resolves the context and has the module construct a store
   * again.
   */
  @Override
  public SettingsDataStore get() {
    return provideSettingsDataStore(contextProvider.get());
  }

  public static AppModule_ProvideSettingsDataStoreFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideSettingsDataStoreFactory(contextProvider);
  }

  /**
   * checkNotNullFromProvides throws a NullPointerException if the module returns null; otherwise
   * the store is returned as built.
   */
  public static SettingsDataStore provideSettingsDataStore(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSettingsDataStore(context));
  }
}
