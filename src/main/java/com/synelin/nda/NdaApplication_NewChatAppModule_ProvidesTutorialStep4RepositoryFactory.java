/*
 * Wraps NewChatAppModule.providesTutorialStep4Repository as a Dagger Factory. get, provideInstance
 * and the proxy form one chain into the module, ending in a null check.
 */
package com.synelin.nda;

import com.synelin.nda.data.TutorialStep4Repository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory that supplies TutorialStep4Repository from NewChatAppModule.providesTutorialStep4Repository on each get().
 */
public final class NdaApplication_NewChatAppModule_ProvidesTutorialStep4RepositoryFactory implements Factory<TutorialStep4Repository> {
  /**
   * Stored as given, null included; a null module fails at the provides call, not here.
   */
  private final NdaApplication.NewChatAppModule module;

  public NdaApplication_NewChatAppModule_ProvidesTutorialStep4RepositoryFactory(NdaApplication.NewChatAppModule module) {
    this.module = module;
  }

  @Override
  public TutorialStep4Repository get() {
    // Each call reaches the module again; no instance is cached in this class.
    return provideInstance(module);
  }

  public static TutorialStep4Repository provideInstance(NdaApplication.NewChatAppModule module) {
    return proxyProvidesTutorialStep4Repository(module);
  }

  public static NdaApplication_NewChatAppModule_ProvidesTutorialStep4RepositoryFactory create(NdaApplication.NewChatAppModule module) {
    return new NdaApplication_NewChatAppModule_ProvidesTutorialStep4RepositoryFactory(module);
  }

  public static TutorialStep4Repository proxyProvidesTutorialStep4Repository(NdaApplication.NewChatAppModule instance) {
    // A null from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providesTutorialStep4Repository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
