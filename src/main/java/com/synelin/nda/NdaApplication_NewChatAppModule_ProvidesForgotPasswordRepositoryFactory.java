/*
 * Bridges NewChatAppModule into Dagger's Factory contract for ForgotPasswordRepository. get,
 * provideInstance and the proxy method form one chain that ends in the module's provides method,
 * with a null check on the way out.
 */
package com.synelin.nda;

import com.synelin.nda.data.ForgotPasswordRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory that supplies ForgotPasswordRepository from NewChatAppModule.providesForgotPasswordRepository on each get().
 */
public final class NdaApplication_NewChatAppModule_ProvidesForgotPasswordRepositoryFactory implements Factory<ForgotPasswordRepository> {
  /**
   * Stored without a null check, so a null module fails only when get first runs, at the provides
   * call.
   */
  private final NdaApplication.NewChatAppModule module;

  public NdaApplication_NewChatAppModule_ProvidesForgotPasswordRepositoryFactory(NdaApplication.NewChatAppModule module) {
    this.module = module;
  }

  @Override
  public ForgotPasswordRepository get() {
    return provideInstance(module);
  }

  public static ForgotPasswordRepository provideInstance(NdaApplication.NewChatAppModule module) {
    return proxyProvidesForgotPasswordRepository(module);
  }

  public static NdaApplication_NewChatAppModule_ProvidesForgotPasswordRepositoryFactory create(NdaApplication.NewChatAppModule module) {
    return new NdaApplication_NewChatAppModule_ProvidesForgotPasswordRepositoryFactory(module);
  }

  public static ForgotPasswordRepository proxyProvidesForgotPasswordRepository(NdaApplication.NewChatAppModule instance) {
    // A null result becomes a NullPointerException carrying this message instead of being handed
    // to callers.
    return Preconditions.checkNotNull(instance.providesForgotPasswordRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
