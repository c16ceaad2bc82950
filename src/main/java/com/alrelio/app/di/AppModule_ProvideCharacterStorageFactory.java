/*
 * Builds CharacterStorage from three providers: the context, the character DAO and the sprite
 * storage. get() resolves all three, left to right, and passes them to the static method. That
 * method forwards them to the AppModule object and rejects a null result.
 */
package com.alrelio.app.di;

import android.content.Context;
import com.alrelio.app.data.local.CharacterStorage;
import com.alrelio.app.data.local.SpriteStorage;
import com.alrelio.app.data.local.db.dao.CharacterDao;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory of AppModule.provideCharacterStorage; the component calls the static method with its own providers.
 */
public final class AppModule_ProvideCharacterStorageFactory implements Factory<CharacterStorage> {
  private final Provider<Context> contextProvider;

  private final Provider<CharacterDao> characterDaoProvider;

  private final Provider<SpriteStorage> spriteStorageProvider;

  /**
   * The providers are kept as given and only read in get(); none of them is called here, so
   * creating this factory builds no dependency.
   */
  public AppModule_ProvideCharacterStorageFactory(Provider<Context> contextProvider, Provider<CharacterDao> characterDaoProvider, Provider<SpriteStorage> spriteStorageProvider) {
    this.contextProvider = contextProvider;
    this.characterDaoProvider = characterDaoProvider;
    this.spriteStorageProvider = spriteStorageProvider;
  }

  /**
   * Arguments follow provideCharacterStorage's parameter order (context, DAO, sprite storage), and
   * each call resolves all three providers anew.
   */
  @Override
  public CharacterStorage get() {
    return provideCharacterStorage(contextProvider.get(), characterDaoProvider.get(), spriteStorageProvider.get());
  }

  public static AppModule_ProvideCharacterStorageFactory create(Provider<Context> contextProvider, Provider<CharacterDao> characterDaoProvider, Provider<SpriteStorage> spriteStorageProvider) {
    return new AppModule_ProvideCharacterStorageFactory(contextProvider, characterDaoProvider, spriteStorageProvider);
  }

  /**
   * Throws a NullPointerException if the module returns null, so callers never receive a null
   * CharacterStorage.
   */
  public static CharacterStorage provideCharacterStorage(Context context, CharacterDao characterDao, SpriteStorage spriteStorage) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCharacterStorage(context, characterDao, spriteStorage));
  }
}
