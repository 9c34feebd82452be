/*
 * Turns NewChatAppModule.providesQuizValidationRepository into a Dagger Factory. The instance path
 * (get) and the static path (provideInstance) both end in the proxy, so a module reference is all
 * either one needs.
 */
package com.synelin.nda;

import com.synelin.nda.data.QuizValidationRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory that supplies QuizValidationRepository from NewChatAppModule.providesQuizValidationRepository on each get().
 */
public final class NdaApplication_NewChatAppModule_ProvidesQuizValidationRepositoryFactory implements Factory<QuizValidationRepository> {
  /**
   * Set once by the constructor or by create, and never reassigned.
   */
  private final NdaApplication.NewChatAppModule module;

  public NdaApplication_NewChatAppModule_ProvidesQuizValidationRepositoryFactory(NdaApplication.NewChatAppModule module) {
    this.module = module;
  }

  @Override
  public QuizValidationRepository get() {
    return provideInstance(module);
  }

  public static QuizValidationRepository provideInstance(NdaApplication.NewChatAppModule module) {
    return proxyProvidesQuizValidationRepository(module);
  }

  public static NdaApplication_NewChatAppModule_ProvidesQuizValidationRepositoryFactory create(NdaApplication.NewChatAppModule module) {
    return new NdaApplication_NewChatAppModule_ProvidesQuizValidationRepositoryFactory(module);
  }

  public static QuizValidationRepository proxyProvidesQuizValidationRepository(NdaApplication.NewChatAppModule instance) {
    // The check makes a null from the module fail here, as a NullPointerException with this text,
    // rather than later in the caller.
    return Preconditions.checkNotNull(instance.providesQuizValidationRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
