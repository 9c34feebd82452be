/*
 * Dagger factory for the Picasso cache directory. On each get, it takes a Context from the
 * provider and passes it through proxyCacheFile to PicassoModule.cacheFile. The static create and
 * provideInstance let callers build the factory, or compute a value without keeping a factory
 * instance.
 */
package com.synelin.nda.dagger2;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

/**
 * Supplies the cache directory by passing a Context from the provider to PicassoModule.cacheFile.
 */
public final class PicassoModule_CacheFileFactory implements Factory<File> {
  private final PicassoModule module;

  private final Provider<Context> contextProvider;

  public PicassoModule_CacheFileFactory(PicassoModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override public File get() {
    return provideInstance(module, contextProvider);
  }

  public static File provideInstance(PicassoModule module, Provider<Context> contextProvider) {
    // The Context is fetched at each get, not in the constructor, so the provider's own scoping
    // decides whether the same Context is reused.
    return proxyCacheFile(module, contextProvider.get());
  }

  public static PicassoModule_CacheFileFactory create(PicassoModule module,
      Provider<Context> contextProvider) {
    return new PicassoModule_CacheFileFactory(module, contextProvider);
  }

  public static File proxyCacheFile(PicassoModule instance, Context context) {
    // A null result from cacheFile throws NullPointerException here instead of reaching the Cache
    // binding.
    return Preconditions.checkNotNull(instance.cacheFile(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
