/*
 * Hands out RegistrationRepository objects by asking the stored module each time get runs, through
 * provideInstance and the proxy method, and refuses a null from the module.
 */
package com.synelin.nda;

import com.synelin.nda.data.RegistrationRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory that supplies RegistrationRepository from NewChatAppModule.providesRegistrationRepository on each get().
 */
public final class NdaApplication_NewChatAppModule_ProvidesRegistrationRepositoryFactory implements Factory<RegistrationRepository> {
  private final NdaApplication.NewChatAppModule module;

  public NdaApplication_NewChatAppModule_ProvidesRegistrationRepositoryFactory(NdaApplication.NewChatAppModule module) {
    this.module = module;
  }

  @Override
  public RegistrationRepository get() {
    // Nothing is memoised, so two calls may return distinct objects if the module builds a new one
    // each time.
    return provideInstance(module);
  }

  public static RegistrationRepository provideInstance(NdaApplication.NewChatAppModule module) {
    return proxyProvidesRegistrationRepository(module);
  }

  /**
   * Equivalent to the public constructor; the module is stored as given, null included.
   */
  public static NdaApplication_NewChatAppModule_ProvidesRegistrationRepositoryFactory create(NdaApplication.NewChatAppModule module) {
    return new NdaApplication_NewChatAppModule_ProvidesRegistrationRepositoryFactory(module);
  }

  public static RegistrationRepository proxyProvidesRegistrationRepository(NdaApplication.NewChatAppModule instance) {
    // Dagger's Preconditions throws NullPointerException with this message if the module gives
    // back null.
    return Preconditions.checkNotNull(instance.providesRegistrationRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
