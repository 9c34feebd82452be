/*
 * Supplies a FontManager to Dagger on each get call. It takes a Context from its provider and
 * passes it to FontModule.getFontManager. A null result becomes a NullPointerException carrying
 * the quoted message. The static provideInstance and proxyGetFontManager follow the same path
 * without an instance.
 */
package com.synelin.nda.dagger2;

import android.content.Context;

import com.synelin.nda.manager.FontManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FontModule_GetFontManagerFactory implements Factory<FontManager> {
  private final FontModule module;

  private final Provider<Context> contextProvider;

  public FontModule_GetFontManagerFactory(FontModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override public FontManager get() {
    return provideInstance(module, contextProvider);
  }

  public static FontManager provideInstance(FontModule module, Provider<Context> contextProvider) {
    // The Context is fetched from the provider on every call, not kept here.
    return proxyGetFontManager(module, contextProvider.get());
  }

  public static FontModule_GetFontManagerFactory create(FontModule module, Provider<Context> contextProvider) {
    return new FontModule_GetFontManagerFactory(module, contextProvider);
  }

  public static FontManager proxyGetFontManager(FontModule instance, Context context) {
    return Preconditions.checkNotNull(instance.getFontManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
