/*
 * Fills the injected OkHttpClient field of WebSocketModeration from a Provider. injectMembers asks
 * the provider for a client on every call and assigns it through injectMClient, which can also be
 * called on its own to set the field directly.
 */
package com.synelin.nda.manager;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class WebSocketModeration_MembersInjector
    implements MembersInjector<WebSocketModeration> {
  private final Provider<OkHttpClient> mClientProvider;

  public WebSocketModeration_MembersInjector(Provider<OkHttpClient> mClientProvider) {
    this.mClientProvider = mClientProvider;
  }

  public static MembersInjector<WebSocketModeration> create(Provider<OkHttpClient> mClientProvider) {
    return new WebSocketModeration_MembersInjector(mClientProvider);
  }

  @Override
  public void injectMembers(WebSocketModeration instance) {
    injectMClient(instance, mClientProvider.get());
  }

  public static void injectMClient(WebSocketModeration instance, OkHttpClient mClient) {
    instance.mClient = mClient;
  }
}
