/*
 * Supplies AdvicesRepository to Dagger by calling the module's provider method; get,
 * provideInstance and proxyProvideAdvicesRepository form one chain, so each get() returns a newly
 * built repository.
 */
package com.synelin.nda;

import com.synelin.nda.data.AdvicesRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NdaApplication_NewChatAppModule_ProvideAdvicesRepositoryFactory implements Factory<AdvicesRepository> {
  private final NdaApplication.NewChatAppModule module;

  public NdaApplication_NewChatAppModule_ProvideAdvicesRepositoryFactory(NdaApplication.NewChatAppModule module) {
    this.module = module;
  }

  @Override
  public AdvicesRepository get() {
    return provideInstance(module);
  }

  public static AdvicesRepository provideInstance(NdaApplication.NewChatAppModule module) {
    return proxyProvideAdvicesRepository(module);
  }

  /**
   * Static alternative to the constructor; it holds the same module reference.
   */
  public static NdaApplication_NewChatAppModule_ProvideAdvicesRepositoryFactory create(NdaApplication.NewChatAppModule module) {
    return new NdaApplication_NewChatAppModule_ProvideAdvicesRepositoryFactory(module);
  }

  /**
   * checkNotNull throws a NullPointerException with this message if the module method returns
   * null, so a null repository never reaches the caller.
   */
  public static AdvicesRepository proxyProvideAdvicesRepository(NdaApplication.NewChatAppModule instance) {
    return Preconditions.checkNotNull(instance.provideAdvicesRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
