/*
 * Exposes the module's login repository provider as a Dagger Factory: get delegates through
 * provideInstance to the static proxy, which calls the module and rejects a null result.
 */
package com.synelin.nda;

import com.synelin.nda.data.LoginRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory that supplies LoginRepository from NewChatAppModule.providesLoginRepository on each get().
 */
public final class NdaApplication_NewChatAppModule_ProvidesLoginRepositoryFactory implements Factory<LoginRepository> {
  private final NdaApplication.NewChatAppModule module;

  public NdaApplication_NewChatAppModule_ProvidesLoginRepositoryFactory(NdaApplication.NewChatAppModule module) {
    this.module = module;
  }

  @Override
  public LoginRepository get() {
    // Nothing is cached here, so each call asks the module again; whether the same object comes
    // back depends on the module.
    return provideInstance(module);
  }

  public static LoginRepository provideInstance(NdaApplication.NewChatAppModule module) {
    return proxyProvidesLoginRepository(module);
  }

  public static NdaApplication_NewChatAppModule_ProvidesLoginRepositoryFactory create(NdaApplication.NewChatAppModule module) {
    return new NdaApplication_NewChatAppModule_ProvidesLoginRepositoryFactory(module);
  }

  /**
   * Callable without a factory instance; a null instance throws at the provides call.
   */
  public static LoginRepository proxyProvidesLoginRepository(NdaApplication.NewChatAppModule instance) {
    return Preconditions.checkNotNull(instance.providesLoginRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
