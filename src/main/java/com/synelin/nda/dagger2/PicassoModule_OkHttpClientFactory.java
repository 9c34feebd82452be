/*
 * Supplies the Picasso OkHttpClient to Dagger. It holds providers for a logging interceptor and a
 * Cache. On each get it asks both providers for an instance and passes them to
 * PicassoModule.okHttpClient. A null client is turned into a NullPointerException with the quoted
 * message. create and the static methods expose the same path without holding an instance.
 */
package com.synelin.nda.dagger2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class PicassoModule_OkHttpClientFactory implements Factory<OkHttpClient> {
  private final PicassoModule module;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private final Provider<Cache> cacheProvider;

  public PicassoModule_OkHttpClientFactory(PicassoModule module,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider, Provider<Cache> cacheProvider) {
    this.module = module;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override public OkHttpClient get() {
    return provideInstance(module, loggingInterceptorProvider, cacheProvider);
  }

  public static OkHttpClient provideInstance(PicassoModule module,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider, Provider<Cache> cacheProvider) {
    // Java evaluates arguments left to right, so the interceptor is obtained before the cache on
    // every call, and neither is reused.
    return proxyOkHttpClient(module, loggingInterceptorProvider.get(), cacheProvider.get());
  }

  public static PicassoModule_OkHttpClientFactory create(PicassoModule module,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider, Provider<Cache> cacheProvider) {
    return new PicassoModule_OkHttpClientFactory(module, loggingInterceptorProvider, cacheProvider);
  }

  public static OkHttpClient proxyOkHttpClient(PicassoModule instance,
      HttpLoggingInterceptor loggingInterceptor, Cache cache) {
    // What the client does with the interceptor and cache is decided by
    // PicassoModule.okHttpClient, not here.
    return Preconditions.checkNotNull(instance.okHttpClient(loggingInterceptor, cache), "Cannot return null from a non-@Nullable @Provides method");
  }
}
