/*
 * Builds LoreBookStorage from a Context provider. get() resolves the context and passes it to the
 * static method, which calls the AppModule object and rejects a null result.
 */
package com.alrelio.app.di;

import android.content.Context;
import com.alrelio.app.data.local.LoreBookStorage;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory of AppModule.provideLoreBookStorage; the component calls the static method with its own providers.
 */
public final class AppModule_ProvideLoreBookStorageFactory implements Factory<LoreBookStorage> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideLoreBookStorageFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Nothing is cached here: each call resolves the context again and has the module build a
   * storage.
   */
  @Override
  public LoreBookStorage get() {
    return provideLoreBookStorage(contextProvider.get());
  }

  public static AppModule_ProvideLoreBookStorageFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideLoreBookStorageFactory(contextProvider);
  }

  /**
   * Throws a NullPointerException if the module returns null; otherwise the storage passes through
   * unchanged.
   */
  public static LoreBookStorage provideLoreBookStorage(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideLoreBookStorage(context));
  }
}
