/*
 * Dagger factory for CharaVaultRepository. Its first dependency is wrapped twice: the outer
 * Provider is how the component hands over any dependency, and what it yields is a
 * Provider<CharaVaultApi> that the repository keeps. get() unwraps only the outer layer, so no
 * CharaVaultApi or Retrofit is built here. The repository gets an API each time it calls the inner
 * provider's get(). The static method passes all three dependencies to NetworkModule's object and
 * throws NullPointerException on a null result.
 */
package com.alrelio.app.di;

import com.alrelio.app.data.local.CharacterStorage;
import com.alrelio.app.data.local.LoreBookStorage;
import com.alrelio.app.data.remote.api.CharaVaultApi;
import com.alrelio.app.data.repository.CharaVaultRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory of NetworkModule.provideCharaVaultRepository; the component calls the static method with its own providers.
 */
public final class NetworkModule_ProvideCharaVaultRepositoryFactory implements Factory<CharaVaultRepository> {
  /**
   * Yields the inner provider, never an API object.
   */
  private final Provider<Provider<CharaVaultApi>> apiProviderProvider;

  private final Provider<CharacterStorage> characterStorageProvider;

  private final Provider<LoreBookStorage> loreBookStorageProvider;

  public NetworkModule_ProvideCharaVaultRepositoryFactory(Provider<Provider<CharaVaultApi>> apiProviderProvider, Provider<CharacterStorage> characterStorageProvider, Provider<LoreBookStorage> loreBookStorageProvider) {
    this.apiProviderProvider = apiProviderProvider;
    this.characterStorageProvider = characterStorageProvider;
    this.loreBookStorageProvider = loreBookStorageProvider;
  }

  @Override
  public CharaVaultRepository get() {
    return provideCharaVaultRepository(apiProviderProvider.get(), characterStorageProvider.get(), loreBookStorageProvider.get());
  }

  public static NetworkModule_ProvideCharaVaultRepositoryFactory create(Provider<Provider<CharaVaultApi>> apiProviderProvider, Provider<CharacterStorage> characterStorageProvider, Provider<LoreBookStorage> loreBookStorageProvider) {
    return new NetworkModule_ProvideCharaVaultRepositoryFactory(apiProviderProvider, characterStorageProvider, loreBookStorageProvider);
  }

  public static CharaVaultRepository provideCharaVaultRepository(Provider<CharaVaultApi> apiProvider, CharacterStorage characterStorage, LoreBookStorage loreBookStorage) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideCharaVaultRepository(apiProvider, characterStorage, loreBookStorage));
  }
}
