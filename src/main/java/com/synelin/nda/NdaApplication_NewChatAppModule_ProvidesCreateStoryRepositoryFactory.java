/*
 * Supplies CreateStoryRepository to Dagger by calling providesCreateStoryRepository on the held
 * module. get, provideInstance and the proxy form a single chain, so each get() builds a new
 * repository.
 */
package com.synelin.nda;

import com.synelin.nda.data.CreateStoryRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NdaApplication_NewChatAppModule_ProvidesCreateStoryRepositoryFactory implements Factory<CreateStoryRepository> {
  private final NdaApplication.NewChatAppModule module;

  public NdaApplication_NewChatAppModule_ProvidesCreateStoryRepositoryFactory(
      NdaApplication.NewChatAppModule module) {
    this.module = module;
  }

  @Override
  public CreateStoryRepository get() {
    return provideInstance(module);
  }

  public static CreateStoryRepository provideInstance(NdaApplication.NewChatAppModule module) {
    return proxyProvidesCreateStoryRepository(module);
  }

  /**
   * Static counterpart of the constructor, taking the same module.
   */
  public static NdaApplication_NewChatAppModule_ProvidesCreateStoryRepositoryFactory create(
      NdaApplication.NewChatAppModule module) {
    return new NdaApplication_NewChatAppModule_ProvidesCreateStoryRepositoryFactory(module);
  }

  /**
   * A module method that returns null triggers a NullPointerException from checkNotNull with the
   * message shown, instead of handing null onward.
   */
  public static CreateStoryRepository proxyProvidesCreateStoryRepository(
      NdaApplication.NewChatAppModule instance) {
    return Preconditions.checkNotNull(instance.providesCreateStoryRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
