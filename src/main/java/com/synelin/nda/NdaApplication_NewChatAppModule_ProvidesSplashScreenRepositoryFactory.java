/*
 * Makes the module's splash screen repository available as a Dagger Factory. Each get forwards the
 * stored module through provideInstance to the proxy, which calls the provides method and
 * null-checks what it returns.
 */
package com.synelin.nda;

import com.synelin.nda.data.SplashScreenRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory that supplies SplashScreenRepository from NewChatAppModule.providesSplashScreenRepository on each get().
 */
public final class NdaApplication_NewChatAppModule_ProvidesSplashScreenRepositoryFactory implements Factory<SplashScreenRepository> {
  private final NdaApplication.NewChatAppModule module;

  public NdaApplication_NewChatAppModule_ProvidesSplashScreenRepositoryFactory(NdaApplication.NewChatAppModule module) {
    this.module = module;
  }

  @Override
  public SplashScreenRepository get() {
    // Nothing is kept between calls; each call asks the module again.
    return provideInstance(module);
  }

  public static SplashScreenRepository provideInstance(NdaApplication.NewChatAppModule module) {
    return proxyProvidesSplashScreenRepository(module);
  }

  public static NdaApplication_NewChatAppModule_ProvidesSplashScreenRepositoryFactory create(NdaApplication.NewChatAppModule module) {
    return new NdaApplication_NewChatAppModule_ProvidesSplashScreenRepositoryFactory(module);
  }

  public static SplashScreenRepository proxyProvidesSplashScreenRepository(NdaApplication.NewChatAppModule instance) {
    // Throws NullPointerException with this message rather than returning null.
    return Preconditions.checkNotNull(instance.providesSplashScreenRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
