/*
 * Dagger factory for the OpenClaw OkHttpClient, a client with no dependencies whose read timeout
 * is 0, which OkHttp treats as no timeout, and which pings every 30 seconds. Every create()
 * returns the one factory held in the lazily initialized holder class. get() builds the client
 * through NetworkModule's object and rejects a null result.
 */
package com.alrelio.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

/**
 * Factory of NetworkModule.provideOpenClawOkHttpClient; the component calls the static method with its own providers.
 */
public final class NetworkModule_ProvideOpenClawOkHttpClientFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    return provideOpenClawOkHttpClient();
  }

  public static NetworkModule_ProvideOpenClawOkHttpClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpClient provideOpenClawOkHttpClient() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOpenClawOkHttpClient());
  }

  private static final class InstanceHolder {
    private static final NetworkModule_ProvideOpenClawOkHttpClientFactory INSTANCE = new NetworkModule_ProvideOpenClawOkHttpClientFactory();
  }
}
