package com.synelin.nda.dagger2;

import dagger.Provides;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * This module creates the HTTP client used for the WebSocket connection:
 * no read timeout and a ping every few minutes to keep the connection alive.
 */

@dagger.Module
public class OkHttpWebSocketModule {

  /**
   * Zero means no read timeout, so an idle socket is never closed for lack of data.
   */
  private static final int OK_HTTP_READ_TIMEOUT = 0;
  /**
   * A ping every 5 minutes keeps the connection open.
   */
  private static final int OK_HTTP_INTERVAL_PING = 5;

    /**
     * Returns a new client on every call.
     */
    @Provides
    public OkHttpClient okHttpClientWebSocket() {
        return new OkHttpClient
                .Builder()
                .readTimeout(OK_HTTP_READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .pingInterval(OK_HTTP_INTERVAL_PING, TimeUnit.MINUTES)
                .build();
    }
}
