package com.synelin.nda.dagger2;

import android.content.Context;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.synelin.nda.tools.DebugLog;

import dagger.Provides;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * This module builds the Picasso instance of the application: an OkHttp client with a disk cache
 * in the app's cache folder and a logging interceptor, used through the OkHttp3 downloader.
 * Includes ContextModule so the Context is available.
 */
@dagger.Module(includes = ContextModule.class)
public class PicassoModule {

    /**
     * Size of the image disk cache: 10 MB.
     */
    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    @Provides
    public Picasso picasso(Context context, OkHttp3Downloader okHttp3Downloader) {
        return new Picasso.Builder(context)
                .downloader(okHttp3Downloader)
                .build();
    }

    @Provides
    public OkHttp3Downloader okHttp3Downloader(@OkHttpPicasso OkHttpClient okHttpClient) {
        return new OkHttp3Downloader(okHttpClient);
    }

    @Provides
    @OkHttpPicasso
    public OkHttpClient okHttpClient(HttpLoggingInterceptor loggingInterceptor, Cache cache) {
        return new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .cache(cache)
                .build();
    }

    @Provides
    public Cache cache(File cacheFile) {
        return new Cache(cacheFile, CACHE_SIZE);
    }

    @Provides
    public File cacheFile(Context context) {
        return new File(context.getCacheDir(), "okhttp_cache");
    }

    /**
     * Logs the request and response lines only; image bodies are not logged.
     */
    @Provides
    public HttpLoggingInterceptor loggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> DebugLog.d("Picasso", message));
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return interceptor;
    }
}
