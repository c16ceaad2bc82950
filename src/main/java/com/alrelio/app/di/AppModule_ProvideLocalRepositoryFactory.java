/*
 * Builds LocalRepository from seven providers: the context; the character, chat, lore book, preset
 * and connection profile storages; and the settings data store. get() resolves every provider in
 * order and passes the results to the static method. That method calls
 * AppModule.provideLocalRepository and rejects a null result. Apart from the providers, no state
 * is kept.
 */
package com.alrelio.app.di;

import android.content.Context;
import com.alrelio.app.data.local.CharacterStorage;
import com.alrelio.app.data.local.ChatStorage;
import com.alrelio.app.data.local.ConnectionProfileStorage;
import com.alrelio.app.data.local.LoreBookStorage;
import com.alrelio.app.data.local.PresetStorage;
import com.alrelio.app.data.local.SettingsDataStore;
import com.alrelio.app.data.repository.LocalRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory of AppModule.provideLocalRepository; the component calls the static method with its own providers.
 */
public final class AppModule_ProvideLocalRepositoryFactory implements Factory<LocalRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<CharacterStorage> characterStorageProvider;

  private final Provider<ChatStorage> chatStorageProvider;

  private final Provider<LoreBookStorage> loreBookStorageProvider;

  private final Provider<PresetStorage> presetStorageProvider;

  private final Provider<SettingsDataStore> settingsDataStoreProvider;

  private final Provider<ConnectionProfileStorage> connectionProfileStorageProvider;

  /**
   * Stores the providers without calling any of them, so creating this factory builds none of the
   * storages. They are only resolved when get() runs.
   */
  public AppModule_ProvideLocalRepositoryFactory(Provider<Context> contextProvider, Provider<CharacterStorage> characterStorageProvider, Provider<ChatStorage> chatStorageProvider, Provider<LoreBookStorage> loreBookStorageProvider, Provider<PresetStorage> presetStorageProvider, Provider<SettingsDataStore> settingsDataStoreProvider, Provider<ConnectionProfileStorage> connectionProfileStorageProvider) {
    this.contextProvider = contextProvider;
    this.characterStorageProvider = characterStorageProvider;
    this.chatStorageProvider = chatStorageProvider;
    this.loreBookStorageProvider = loreBookStorageProvider;
    this.presetStorageProvider = presetStorageProvider;
    this.settingsDataStoreProvider = settingsDataStoreProvider;
    this.connectionProfileStorageProvider = connectionProfileStorageProvider;
  }

  /**
   * Arguments follow the module method's order, in which settingsDataStore comes before
   * connectionProfileStorage. Each call resolves all seven providers anew and keeps nothing.
   */
  @Override
  public LocalRepository get() {
    return provideLocalRepository(contextProvider.get(), characterStorageProvider.get(), chatStorageProvider.get(), loreBookStorageProvider.get(), presetStorageProvider.get(), settingsDataStoreProvider.get(), connectionProfileStorageProvider.get());
  }

  /**
   * Equivalent to calling the constructor with the same seven providers.
   */
  public static AppModule_ProvideLocalRepositoryFactory create(Provider<Context> contextProvider, Provider<CharacterStorage> characterStorageProvider, Provider<ChatStorage> chatStorageProvider, Provider<LoreBookStorage> loreBookStorageProvider, Provider<PresetStorage> presetStorageProvider, Provider<SettingsDataStore> settingsDataStoreProvider, Provider<ConnectionProfileStorage> connectionProfileStorageProvider) {
    return new AppModule_ProvideLocalRepositoryFactory(contextProvider, characterStorageProvider, chatStorageProvider, loreBookStorageProvider, presetStorageProvider, settingsDataStoreProvider, connectionProfileStorageProvider);
  }

  /**
   * checkNotNullFromProvides throws a NullPointerException when the module returns null, so
   * callers of this method never see a null LocalRepository.
   */
  public static LocalRepository provideLocalRepository(Context context, CharacterStorage characterStorage, ChatStorage chatStorage, LoreBookStorage loreBookStorage, PresetStorage presetStorage, SettingsDataStore settingsDataStore, ConnectionProfileStorage connectionProfileStorage) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideLocalRepository(context, characterStorage, chatStorage, loreBookStorage, presetStorage, settingsDataStore, connectionProfileStorage));
  }
}
