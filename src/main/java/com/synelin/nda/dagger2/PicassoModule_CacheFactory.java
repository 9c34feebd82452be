/*
 * Supplies an OkHttp Cache to Dagger. Each get call takes a File from its provider and passes it
 * to PicassoModule.cache. A null result is turned into a NullPointerException with the quoted
 * message. create wraps the module and provider, and the static methods offer the same path
 * without an instance.
 */
package com.synelin.nda.dagger2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

import okhttp3.Cache;

public final class PicassoModule_CacheFactory implements Factory<Cache> {
  private final PicassoModule module;

  private final Provider<File> cacheFileProvider;

  public PicassoModule_CacheFactory(PicassoModule module, Provider<File> cacheFileProvider) {
    this.module = module;
    this.cacheFileProvider = cacheFileProvider;
  }

  @Override public Cache get() {
    return provideInstance(module, cacheFileProvider);
  }

  public static Cache provideInstance(PicassoModule module, Provider<File> cacheFileProvider) {
    // The File is requested anew each time, so this factory keeps no cache or file of its own.
    return proxyCache(module, cacheFileProvider.get());
  }

  public static PicassoModule_CacheFactory create(PicassoModule module, Provider<File> cacheFileProvider) {
    return new PicassoModule_CacheFactory(module, cacheFileProvider);
  }

  public static Cache proxyCache(PicassoModule instance, File cacheFile) {
    return Preconditions.checkNotNull(instance.cache(cacheFile), "Cannot return null from a non-@Nullable @Provides method");
  }
}
