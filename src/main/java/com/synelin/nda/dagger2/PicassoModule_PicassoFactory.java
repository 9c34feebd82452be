/*
 * Dagger factory for Picasso. On each get, both providers are queried and the two values go
 * through provideInstance to proxyPicasso, which calls PicassoModule.picasso and rejects a null
 * result. The module builds a new instance with Picasso.Builder on every call, and this factory
 * stores nothing. Repeated get calls therefore produce separate Picasso objects unless the binding
 * is scoped elsewhere.
 */
package com.synelin.nda.dagger2;

import android.content.Context;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies Picasso by passing a Context and a downloader, each taken from its provider, to
 * PicassoModule.picasso.
 */
public final class PicassoModule_PicassoFactory implements Factory<Picasso> {
  private final PicassoModule module;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttp3Downloader> okHttp3DownloaderProvider;

  public PicassoModule_PicassoFactory(PicassoModule module, Provider<Context> contextProvider,
      Provider<OkHttp3Downloader> okHttp3DownloaderProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.okHttp3DownloaderProvider = okHttp3DownloaderProvider;
  }

  @Override public Picasso get() {
    return provideInstance(module, contextProvider, okHttp3DownloaderProvider);
  }

  public static Picasso provideInstance(PicassoModule module, Provider<Context> contextProvider,
      Provider<OkHttp3Downloader> okHttp3DownloaderProvider) {
    // Java evaluates arguments left to right, so the Context provider runs before the downloader
    // provider.
    return proxyPicasso(module, contextProvider.get(), okHttp3DownloaderProvider.get());
  }

  public static PicassoModule_PicassoFactory create(PicassoModule module,
      Provider<Context> contextProvider, Provider<OkHttp3Downloader> okHttp3DownloaderProvider) {
    return new PicassoModule_PicassoFactory(module, contextProvider, okHttp3DownloaderProvider);
  }

  public static Picasso proxyPicasso(PicassoModule instance, Context context,
      OkHttp3Downloader okHttp3Downloader) {
    // Throws NullPointerException with this message instead of returning a null Picasso.
    return Preconditions.checkNotNull(instance.picasso(context, okHttp3Downloader), "Cannot return null from a non-@Nullable @Provides method");
  }
}
