/*
 * Supplies ChatDao by resolving the AppDatabase provider and passing the database to
 * AppModule.provideChatDao through the static method. That method rejects a null result.
 */
package com.alrelio.app.di;

import com.alrelio.app.data.local.db.AppDatabase;
import com.alrelio.app.data.local.db.dao.ChatDao;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory of AppModule.provideChatDao; the component calls the static method with its own providers.
 */
public final class AppModule_ProvideChatDaoFactory implements Factory<ChatDao> {
  private final Provider<AppDatabase> databaseProvider;

  public AppModule_ProvideChatDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  /**
   * Holds nothing between calls: every call fetches the database from the provider and asks the
   * module for the DAO again.
   */
  @Override
  public ChatDao get() {
    return provideChatDao(databaseProvider.get());
  }

  public static AppModule_ProvideChatDaoFactory create(Provider<AppDatabase> databaseProvider) {
    return new AppModule_ProvideChatDaoFactory(databaseProvider);
  }

  public static ChatDao provideChatDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideChatDao(database));
  }
}
