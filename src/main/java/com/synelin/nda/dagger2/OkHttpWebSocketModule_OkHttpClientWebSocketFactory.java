/*
 * Supplies the WebSocket OkHttpClient to Dagger. Each get call goes through
 * proxyOkHttpClientWebSocket to the module, which builds a fresh client with no read timeout and a
 * five-minute ping interval. A null result becomes a NullPointerException.
 */
package com.synelin.nda.dagger2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class OkHttpWebSocketModule_OkHttpClientWebSocketFactory implements Factory<OkHttpClient> {
  private final OkHttpWebSocketModule module;

  public OkHttpWebSocketModule_OkHttpClientWebSocketFactory(OkHttpWebSocketModule module) {
    this.module = module;
  }

  @Override public OkHttpClient get() {
    // No instance is cached, so two calls return two separate clients.
    return provideInstance(module);
  }

  public static OkHttpClient provideInstance(OkHttpWebSocketModule module) {
    return proxyOkHttpClientWebSocket(module);
  }

  public static OkHttpWebSocketModule_OkHttpClientWebSocketFactory create(OkHttpWebSocketModule module) {
    return new OkHttpWebSocketModule_OkHttpClientWebSocketFactory(module);
  }

  public static OkHttpClient proxyOkHttpClientWebSocket(OkHttpWebSocketModule instance) {
    return Preconditions.checkNotNull(instance.okHttpClientWebSocket(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
