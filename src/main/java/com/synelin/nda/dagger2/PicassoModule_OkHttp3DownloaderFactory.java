/*
 * Dagger factory for PicassoModule.okHttp3Downloader. On each get it pulls an OkHttpClient from
 * its provider and passes it through provideInstance and proxyOkHttp3Downloader to the module.
 * Nothing is cached here, so each get yields whatever the module builds from that client. A null
 * result is rejected with an exception.
 */
package com.synelin.nda.dagger2;

import com.jakewharton.picasso.OkHttp3Downloader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Supplies the OkHttp3Downloader by passing the provided client to PicassoModule.okHttp3Downloader.
 */
public final class PicassoModule_OkHttp3DownloaderFactory implements Factory<OkHttp3Downloader> {
  private final PicassoModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public PicassoModule_OkHttp3DownloaderFactory(PicassoModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override public OkHttp3Downloader get() {
    return provideInstance(module, okHttpClientProvider);
  }

  public static OkHttp3Downloader provideInstance(PicassoModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    return proxyOkHttp3Downloader(module, okHttpClientProvider.get());
  }

  public static PicassoModule_OkHttp3DownloaderFactory create(PicassoModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new PicassoModule_OkHttp3DownloaderFactory(module, okHttpClientProvider);
  }

  public static OkHttp3Downloader proxyOkHttp3Downloader(PicassoModule instance,
      OkHttpClient okHttpClient) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.okHttp3Downloader(okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
