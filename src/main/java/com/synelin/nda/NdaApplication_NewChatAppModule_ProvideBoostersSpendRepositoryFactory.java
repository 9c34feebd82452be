/*
 * Provides BoosterSpendRepository on request: get passes the stored module to provideInstance,
 * which passes it to proxyProvideBoostersSpendRepository, where the module method builds the
 * repository. No instance is cached, so repeated calls give separate objects.
 */
package com.synelin.nda;

import com.synelin.nda.data.BoosterSpendRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NdaApplication_NewChatAppModule_ProvideBoostersSpendRepositoryFactory implements Factory<BoosterSpendRepository> {
  private final NdaApplication.NewChatAppModule module;

  public NdaApplication_NewChatAppModule_ProvideBoostersSpendRepositoryFactory(
      NdaApplication.NewChatAppModule module) {
    this.module = module;
  }

  @Override
  public BoosterSpendRepository get() {
    return provideInstance(module);
  }

  public static BoosterSpendRepository provideInstance(NdaApplication.NewChatAppModule module) {
    return proxyProvideBoostersSpendRepository(module);
  }

  /**
   * Same result as calling the constructor with the module.
   */
  public static NdaApplication_NewChatAppModule_ProvideBoostersSpendRepositoryFactory create(
      NdaApplication.NewChatAppModule module) {
    return new NdaApplication_NewChatAppModule_ProvideBoostersSpendRepositoryFactory(module);
  }

  /**
   * Wraps the module call in checkNotNull, so a provider returning null fails at once with a
   * NullPointerException.
   */
  public static BoosterSpendRepository proxyProvideBoostersSpendRepository(
      NdaApplication.NewChatAppModule instance) {
    return Preconditions.checkNotNull(instance.provideBoostersSpendRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
