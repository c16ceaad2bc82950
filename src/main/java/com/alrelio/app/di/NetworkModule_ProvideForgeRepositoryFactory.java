/*
 * Dagger factory for ForgeRepository. get() resolves the Function0<ForgeApi> binding and hands it
 * to NetworkModule's object, so the repository holds the lambda and builds its API from the saved
 * Forge URL whenever it calls it. The static method throws NullPointerException on a null
 * repository.
 */
package com.alrelio.app.di;

import com.alrelio.app.data.remote.api.ForgeApi;
import com.alrelio.app.data.repository.ForgeRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import kotlin.jvm.functions.Function0;

/**
 * Factory of NetworkModule.provideForgeRepository; the component calls the static method with its own providers.
 */
public final class NetworkModule_ProvideForgeRepositoryFactory implements Factory<ForgeRepository> {
  /**
   * Yields the lambda, not a ForgeApi, so resolving it creates no network object.
   */
  private final Provider<Function0<ForgeApi>> forgeApiProvider;

  public NetworkModule_ProvideForgeRepositoryFactory(Provider<Function0<ForgeApi>> forgeApiProvider) {
    this.forgeApiProvider = forgeApiProvider;
  }

  @Override
  public ForgeRepository get() {
    return provideForgeRepository(forgeApiProvider.get());
  }

  public static NetworkModule_ProvideForgeRepositoryFactory create(Provider<Function0<ForgeApi>> forgeApiProvider) {
    return new NetworkModule_ProvideForgeRepositoryFactory(forgeApiProvider);
  }

  public static ForgeRepository provideForgeRepository(Function0<ForgeApi> forgeApi) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideForgeRepository(forgeApi));
  }
}
