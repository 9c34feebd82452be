/*
 * Gives Dagger a Factory for UserProfileRepository backed by the module's
 * providesUserProfileRepository. get forwards the held module to provideInstance, which calls the
 * proxy that invokes the module and checks the result.
 */
package com.synelin.nda;

import com.synelin.nda.data.UserProfileRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory that supplies UserProfileRepository from NewChatAppModule.providesUserProfileRepository on each get().
 */
public final class NdaApplication_NewChatAppModule_ProvidesUserProfileRepositoryFactory implements Factory<UserProfileRepository> {
  private final NdaApplication.NewChatAppModule module;

  public NdaApplication_NewChatAppModule_ProvidesUserProfileRepositoryFactory(NdaApplication.NewChatAppModule module) {
    this.module = module;
  }

  @Override
  public UserProfileRepository get() {
    // No caching; each call runs the provider method anew.
    return provideInstance(module);
  }

  public static UserProfileRepository provideInstance(NdaApplication.NewChatAppModule module) {
    return proxyProvidesUserProfileRepository(module);
  }

  public static NdaApplication_NewChatAppModule_ProvidesUserProfileRepositoryFactory create(NdaApplication.NewChatAppModule module) {
    return new NdaApplication_NewChatAppModule_ProvidesUserProfileRepositoryFactory(module);
  }

  public static UserProfileRepository proxyProvidesUserProfileRepository(NdaApplication.NewChatAppModule instance) {
    // A null result is not passed on: it throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providesUserProfileRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
