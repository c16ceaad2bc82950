/*
 * Builds ConnectionProfileStorage from a Context provider alone. get() resolves the context and
 * passes it to the static method, which calls the AppModule object and rejects a null result.
 */
package com.alrelio.app.di;

import android.content.Context;
import com.alrelio.app.data.local.ConnectionProfileStorage;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory of AppModule.provideConnectionProfileStorage; the component calls the static method with its own providers.
 */
public final class AppModule_ProvideConnectionProfileStorageFactory implements Factory<ConnectionProfileStorage> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideConnectionProfileStorageFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Each call resolves the context again and asks the module for a storage; this object stores
   * nothing but the provider.
   */
  @Override
  public ConnectionProfileStorage get() {
    return provideConnectionProfileStorage(contextProvider.get());
  }

  public static AppModule_ProvideConnectionProfileStorageFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideConnectionProfileStorageFactory(contextProvider);
  }

  /**
   * Throws a NullPointerException if the module returns null; otherwise the storage is returned as
   * the module built it.
   */
  public static ConnectionProfileStorage provideConnectionProfileStorage(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideConnectionProfileStorage(context));
  }
}
