/*
 * Supplies an HttpLoggingInterceptor to Dagger by calling PicassoModule.loggingInterceptor on
 * every get. A null result is turned into a NullPointerException, and nothing is cached between
 * calls.
 */
package com.synelin.nda.dagger2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class PicassoModule_LoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  private final PicassoModule module;

  public PicassoModule_LoggingInterceptorFactory(PicassoModule module) {
    this.module = module;
  }

  @Override public HttpLoggingInterceptor get() {
    return provideInstance(module);
  }

  public static HttpLoggingInterceptor provideInstance(PicassoModule module) {
    return proxyLoggingInterceptor(module);
  }

  public static PicassoModule_LoggingInterceptorFactory create(PicassoModule module) {
    return new PicassoModule_LoggingInterceptorFactory(module);
  }

  public static HttpLoggingInterceptor proxyLoggingInterceptor(PicassoModule instance) {
    // This is the only point that calls the module, so each path through the factory ends here.
    return Preconditions.checkNotNull(instance.loggingInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
