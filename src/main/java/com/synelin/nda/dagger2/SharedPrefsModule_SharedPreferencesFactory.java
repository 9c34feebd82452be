/*
 * Supplies a SharedPreferencesManager to Dagger. On each get it takes a Context from its provider
 * and passes it to SharedPrefsModule.sharedPreferences, which builds a fresh manager every time. A
 * null result becomes a NullPointerException carrying the quoted message.
 */
package com.synelin.nda.dagger2;

import android.content.Context;

import com.synelin.nda.manager.SharedPreferencesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedPrefsModule_SharedPreferencesFactory implements Factory<SharedPreferencesManager> {
  private final SharedPrefsModule module;

  private final Provider<Context> contextProvider;

  public SharedPrefsModule_SharedPreferencesFactory(SharedPrefsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override public SharedPreferencesManager get() {
    return provideInstance(module, contextProvider);
  }

  public static SharedPreferencesManager provideInstance(SharedPrefsModule module,
      Provider<Context> contextProvider) {
    // The Context comes from the provider on every call; this factory stores no manager or context
    // itself.
    return proxySharedPreferences(module, contextProvider.get());
  }

  public static SharedPrefsModule_SharedPreferencesFactory create(SharedPrefsModule module,
      Provider<Context> contextProvider) {
    return new SharedPrefsModule_SharedPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferencesManager proxySharedPreferences(SharedPrefsModule instance,
      Context context) {
    // The module creates a new manager each time, so instances are shared only if the caller keeps
    // one.
    return Preconditions.checkNotNull(instance.sharedPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
