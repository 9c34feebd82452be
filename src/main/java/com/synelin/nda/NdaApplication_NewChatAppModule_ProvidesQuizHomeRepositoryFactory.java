/*
 * Supplies the QuizQuestionRepository returned by the module's providesQuizHomeRepository. get
 * passes the held module to provideInstance, which forwards to the proxy that calls the module and
 * checks the result.
 */
package com.synelin.nda;

import com.synelin.nda.data.QuizQuestionRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory that supplies QuizQuestionRepository from NewChatAppModule.providesQuizHomeRepository on each get().
 */
public final class NdaApplication_NewChatAppModule_ProvidesQuizHomeRepositoryFactory implements Factory<QuizQuestionRepository> {
  private final NdaApplication.NewChatAppModule module;

  public NdaApplication_NewChatAppModule_ProvidesQuizHomeRepositoryFactory(NdaApplication.NewChatAppModule module) {
    this.module = module;
  }

  @Override
  public QuizQuestionRepository get() {
    // No result is stored, so every get reaches the module's provides method anew.
    return provideInstance(module);
  }

  public static QuizQuestionRepository provideInstance(NdaApplication.NewChatAppModule module) {
    return proxyProvidesQuizHomeRepository(module);
  }

  public static NdaApplication_NewChatAppModule_ProvidesQuizHomeRepositoryFactory create(NdaApplication.NewChatAppModule module) {
    return new NdaApplication_NewChatAppModule_ProvidesQuizHomeRepositoryFactory(module);
  }

  public static QuizQuestionRepository proxyProvidesQuizHomeRepository(NdaApplication.NewChatAppModule instance) {
    // Throws NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(instance.providesQuizHomeRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
