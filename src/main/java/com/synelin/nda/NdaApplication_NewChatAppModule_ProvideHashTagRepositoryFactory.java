/*
 * Resolves HashTagRepository for Dagger: get calls provideInstance with the stored module, which
 * calls proxyProvideHashTagRepository, and that calls the module's provider. Nothing is cached, so
 * every get() yields a new object.
 */
package com.synelin.nda;

import com.synelin.nda.data.HashTagRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NdaApplication_NewChatAppModule_ProvideHashTagRepositoryFactory implements Factory<HashTagRepository> {
  private final NdaApplication.NewChatAppModule module;

  public NdaApplication_NewChatAppModule_ProvideHashTagRepositoryFactory(NdaApplication.NewChatAppModule module) {
    this.module = module;
  }

  @Override
  public HashTagRepository get() {
    return provideInstance(module);
  }

  public static HashTagRepository provideInstance(NdaApplication.NewChatAppModule module) {
    return proxyProvideHashTagRepository(module);
  }

  /**
   * Static factory that wraps the given module just as the constructor does.
   */
  public static NdaApplication_NewChatAppModule_ProvideHashTagRepositoryFactory create(NdaApplication.NewChatAppModule module) {
    return new NdaApplication_NewChatAppModule_ProvideHashTagRepositoryFactory(module);
  }

  /**
   * The module result passes through checkNotNull; a null result raises a NullPointerException
   * with the message shown.
   */
  public static HashTagRepository proxyProvideHashTagRepository(NdaApplication.NewChatAppModule instance) {
    return Preconditions.checkNotNull(instance.provideHashTagRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
