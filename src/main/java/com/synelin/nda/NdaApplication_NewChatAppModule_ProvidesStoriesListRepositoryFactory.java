/*
 * Supplies StoryRepository from the module's providesStoriesListRepository. The factory keeps only
 * the module, and every get goes through provideInstance and the proxy method to reach it.
 */
package com.synelin.nda;

import com.synelin.nda.data.StoryRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory that supplies StoryRepository from NewChatAppModule.providesStoriesListRepository on each get().
 */
public final class NdaApplication_NewChatAppModule_ProvidesStoriesListRepositoryFactory implements Factory<StoryRepository> {
  private final NdaApplication.NewChatAppModule module;

  public NdaApplication_NewChatAppModule_ProvidesStoriesListRepositoryFactory(NdaApplication.NewChatAppModule module) {
    this.module = module;
  }

  @Override
  public StoryRepository get() {
    return provideInstance(module);
  }

  public static StoryRepository provideInstance(NdaApplication.NewChatAppModule module) {
    // Gives the same result as get, for callers that hold just the module.
    return proxyProvidesStoriesListRepository(module);
  }

  /**
   * Builds a factory exactly as the constructor does.
   */
  public static NdaApplication_NewChatAppModule_ProvidesStoriesListRepositoryFactory create(NdaApplication.NewChatAppModule module) {
    return new NdaApplication_NewChatAppModule_ProvidesStoriesListRepositoryFactory(module);
  }

  public static StoryRepository proxyProvidesStoriesListRepository(NdaApplication.NewChatAppModule instance) {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providesStoriesListRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
