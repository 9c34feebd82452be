/*
 * Lets Dagger obtain BoostersRepository through the module held in the field; get delegates
 * through provideInstance to proxyProvideBoostersRepository, which calls the module and returns a
 * new repository on each call.
 */
package com.synelin.nda;

import com.synelin.nda.data.BoostersRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NdaApplication_NewChatAppModule_ProvideBoostersRepositoryFactory implements Factory<BoostersRepository> {
  private final NdaApplication.NewChatAppModule module;

  public NdaApplication_NewChatAppModule_ProvideBoostersRepositoryFactory(NdaApplication.NewChatAppModule module) {
    this.module = module;
  }

  @Override
  public BoostersRepository get() {
    return provideInstance(module);
  }

  public static BoostersRepository provideInstance(NdaApplication.NewChatAppModule module) {
    return proxyProvideBoostersRepository(module);
  }

  /**
   * Builds the factory for a given module, just as the constructor does.
   */
  public static NdaApplication_NewChatAppModule_ProvideBoostersRepositoryFactory create(NdaApplication.NewChatAppModule module) {
    return new NdaApplication_NewChatAppModule_ProvideBoostersRepositoryFactory(module);
  }

  /**
   * A null result from the module method stops here with a NullPointerException carrying the
   * message shown, so callers never receive null.
   */
  public static BoostersRepository proxyProvideBoostersRepository(NdaApplication.NewChatAppModule instance) {
    return Preconditions.checkNotNull(instance.provideBoostersRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
