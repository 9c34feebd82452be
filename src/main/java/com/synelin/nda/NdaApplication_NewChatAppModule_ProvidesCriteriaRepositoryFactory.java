/*
 * Gives Dagger UserCriteriaRepository instances by calling providesCriteriaRepository on the
 * stored module. The call passes through provideInstance and then the proxy, and nothing is
 * cached, so each request gets a new repository.
 */
package com.synelin.nda;

import com.synelin.nda.data.UserCriteriaRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NdaApplication_NewChatAppModule_ProvidesCriteriaRepositoryFactory implements Factory<UserCriteriaRepository> {
  private final NdaApplication.NewChatAppModule module;

  public NdaApplication_NewChatAppModule_ProvidesCriteriaRepositoryFactory(
      NdaApplication.NewChatAppModule module) {
    this.module = module;
  }

  @Override
  public UserCriteriaRepository get() {
    return provideInstance(module);
  }

  public static UserCriteriaRepository provideInstance(NdaApplication.NewChatAppModule module) {
    return proxyProvidesCriteriaRepository(module);
  }

  /**
   * Builds the factory for the given module, with the same result as the constructor.
   */
  public static NdaApplication_NewChatAppModule_ProvidesCriteriaRepositoryFactory create(
      NdaApplication.NewChatAppModule module) {
    return new NdaApplication_NewChatAppModule_ProvidesCriteriaRepositoryFactory(module);
  }

  /**
   * checkNotNull ensures a null from the module provider ends here with a NullPointerException and
   * the message shown.
   */
  public static UserCriteriaRepository proxyProvidesCriteriaRepository(
      NdaApplication.NewChatAppModule instance) {
    return Preconditions.checkNotNull(instance.providesCriteriaRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
