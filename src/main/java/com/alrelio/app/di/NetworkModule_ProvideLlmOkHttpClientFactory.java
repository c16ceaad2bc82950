/*
 * Dagger factory for the LLM OkHttpClient. It has no dependencies and no state, so every create()
 * returns the one instance kept in a holder class. get() builds the client through NetworkModule's
 * object and rejects a null result.
 */
package com.alrelio.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

/**
 * Factory of NetworkModule.provideLlmOkHttpClient; the component calls the static method with its own providers.
 */
public final class NetworkModule_ProvideLlmOkHttpClientFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    return provideLlmOkHttpClient();
  }

  public static NetworkModule_ProvideLlmOkHttpClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpClient provideLlmOkHttpClient() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideLlmOkHttpClient());
  }

  /**
   * The JVM initializes this holder only on first access to INSTANCE and does so thread-safely, so
   * no locking is needed.
   */
  private static final class InstanceHolder {
    private static final NetworkModule_ProvideLlmOkHttpClientFactory INSTANCE = new NetworkModule_ProvideLlmOkHttpClientFactory();
  }
}
