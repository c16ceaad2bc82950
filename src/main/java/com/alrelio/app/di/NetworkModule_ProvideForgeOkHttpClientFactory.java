/*
 * Dagger factory for the Forge OkHttpClient. get() takes the shared logging interceptor from its
 * provider and builds the client through NetworkModule's object, which adds that interceptor and a
 * five-minute read timeout. The static method throws NullPointerException if the module returns
 * null.
 */
package com.alrelio.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Factory of NetworkModule.provideForgeOkHttpClient; the component calls the static method with its own providers.
 */
public final class NetworkModule_ProvideForgeOkHttpClientFactory implements Factory<OkHttpClient> {
  /**
   * Resolved on each get(), not at construction.
   */
  private final Provider<HttpLoggingInterceptor> loggingProvider;

  public NetworkModule_ProvideForgeOkHttpClientFactory(Provider<HttpLoggingInterceptor> loggingProvider) {
    this.loggingProvider = loggingProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideForgeOkHttpClient(loggingProvider.get());
  }

  public static NetworkModule_ProvideForgeOkHttpClientFactory create(Provider<HttpLoggingInterceptor> loggingProvider) {
    return new NetworkModule_ProvideForgeOkHttpClientFactory(loggingProvider);
  }

  public static OkHttpClient provideForgeOkHttpClient(HttpLoggingInterceptor logging) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideForgeOkHttpClient(logging));
  }
}
