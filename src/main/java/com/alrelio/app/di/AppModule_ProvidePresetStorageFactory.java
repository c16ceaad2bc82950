/*
 * Builds PresetStorage from a Context provider. get() resolves the context and hands it to the
 * static method, which calls the AppModule object and checks that the result is not null.
 */
package com.alrelio.app.di;

import android.content.Context;
import com.alrelio.app.data.local.PresetStorage;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory of AppModule.providePresetStorage; the component calls the static method with its own providers.
 */
public final class AppModule_ProvidePresetStorageFactory implements Factory<PresetStorage> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvidePresetStorageFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Each call resolves the context provider again and asks the module once more; this object keeps
   * only the provider.
   */
  @Override
  public PresetStorage get() {
    return providePresetStorage(contextProvider.get());
  }

  public static AppModule_ProvidePresetStorageFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvidePresetStorageFactory(contextProvider);
  }

  /**
   * Throws a NullPointerException if the module returns null, so a null PresetStorage never
   * reaches the caller.
   */
  public static PresetStorage providePresetStorage(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providePresetStorage(context));
  }
}
