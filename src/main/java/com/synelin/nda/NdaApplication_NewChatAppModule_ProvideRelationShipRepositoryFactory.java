/*
 * Creates RelationShipRepository instances on request by calling provideRelationShipRepository on
 * the stored module through provideInstance and the proxy below. No result is kept, so each get()
 * returns a fresh repository.
 */
package com.synelin.nda;

import com.synelin.nda.data.RelationShipRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NdaApplication_NewChatAppModule_ProvideRelationShipRepositoryFactory implements Factory<RelationShipRepository> {
  private final NdaApplication.NewChatAppModule module;

  public NdaApplication_NewChatAppModule_ProvideRelationShipRepositoryFactory(
      NdaApplication.NewChatAppModule module) {
    this.module = module;
  }

  @Override
  public RelationShipRepository get() {
    return provideInstance(module);
  }

  public static RelationShipRepository provideInstance(NdaApplication.NewChatAppModule module) {
    return proxyProvideRelationShipRepository(module);
  }

  /**
   * Returns a factory around the given module; it behaves the same as calling the constructor.
   */
  public static NdaApplication_NewChatAppModule_ProvideRelationShipRepositoryFactory create(
      NdaApplication.NewChatAppModule module) {
    return new NdaApplication_NewChatAppModule_ProvideRelationShipRepositoryFactory(module);
  }

  /**
   * A null from the module provider is rejected by checkNotNull with a NullPointerException
   * carrying this message, so injection never receives null.
   */
  public static RelationShipRepository proxyProvideRelationShipRepository(
      NdaApplication.NewChatAppModule instance) {
    return Preconditions.checkNotNull(instance.provideRelationShipRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
