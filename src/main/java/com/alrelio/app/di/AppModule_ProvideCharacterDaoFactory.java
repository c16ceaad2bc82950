/*
 * Supplies CharacterDao by asking the AppDatabase provider for the database and passing it to
 * AppModule.provideCharacterDao through the static method. That method refuses a null result.
 */
package com.alrelio.app.di;

import com.alrelio.app.data.local.db.AppDatabase;
import com.alrelio.app.data.local.db.dao.CharacterDao;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory of AppModule.provideCharacterDao; the component calls the static method with its own providers.
 */
public final class AppModule_ProvideCharacterDaoFactory implements Factory<CharacterDao> {
  private final Provider<AppDatabase> databaseProvider;

  public AppModule_ProvideCharacterDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  /**
   * Each call resolves the database provider again and asks the module for the DAO once more;
   * nothing is stored between calls.
   */
  @Override
  public CharacterDao get() {
    return provideCharacterDao(databaseProvider.get());
  }

  public static AppModule_ProvideCharacterDaoFactory create(Provider<AppDatabase> databaseProvider) {
    return new AppModule_ProvideCharacterDaoFactory(databaseProvider);
  }

  public static CharacterDao provideCharacterDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCharacterDao(database));
  }
}
