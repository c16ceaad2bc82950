/*
 * Builds ChatStorage from a Context provider and a ChatDao provider. get() resolves both and
 * passes them to the static method, which forwards them to the AppModule object and checks that
 * the result is not null.
 */
package com.alrelio.app.di;

import android.content.Context;
import com.alrelio.app.data.local.ChatStorage;
import com.alrelio.app.data.local.db.dao.ChatDao;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory of AppModule.provideChatStorage; the component calls the static method with its own providers.
 */
public final class AppModule_ProvideChatStorageFactory implements Factory<ChatStorage> {
  private final Provider<Context> contextProvider;

  private final Provider<ChatDao> chatDaoProvider;

  public AppModule_ProvideChatStorageFactory(Provider<Context> contextProvider, Provider<ChatDao> chatDaoProvider) {
    this.contextProvider = contextProvider;
    this.chatDaoProvider = chatDaoProvider;
  }

  /**
   * The context is resolved before the DAO, matching provideChatStorage's parameter order; no
   * result is cached here.
   */
  @Override
  public ChatStorage get() {
    return provideChatStorage(contextProvider.get(), chatDaoProvider.get());
  }

  public static AppModule_ProvideChatStorageFactory create(Provider<Context> contextProvider, Provider<ChatDao> chatDaoProvider) {
    return new AppModule_ProvideChatStorageFactory(contextProvider, chatDaoProvider);
  }

  /**
   * checkNotNullFromProvides throws a NullPointerException when the module returns null, so a null
   * ChatStorage never reaches the caller.
   */
  public static ChatStorage provideChatStorage(Context context, ChatDao chatDao) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideChatStorage(context, chatDao));
  }
}
