/*
 * Hands out TalkingsRepository through the module's provideMessagesRepository method; get,
 * provideInstance and the proxy each pass the module along. The repository is built on each call,
 * so no instance is shared between requests.
 */
package com.synelin.nda;

import com.synelin.nda.data.TalkingsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NdaApplication_NewChatAppModule_ProvideMessagesRepositoryFactory implements Factory<TalkingsRepository> {
  private final NdaApplication.NewChatAppModule module;

  public NdaApplication_NewChatAppModule_ProvideMessagesRepositoryFactory(
      NdaApplication.NewChatAppModule module) {
    this.module = module;
  }

  @Override
  public TalkingsRepository get() {
    return provideInstance(module);
  }

  public static TalkingsRepository provideInstance(NdaApplication.NewChatAppModule module) {
    return proxyProvideMessagesRepository(module);
  }

  /**
   * Equivalent to the constructor; it keeps the passed module for later get() calls.
   */
  public static NdaApplication_NewChatAppModule_ProvideMessagesRepositoryFactory create(
      NdaApplication.NewChatAppModule module) {
    return new NdaApplication_NewChatAppModule_ProvideMessagesRepositoryFactory(module);
  }

  /**
   * If the module method returns null, checkNotNull throws a NullPointerException with this
   * message instead of passing null on.
   */
  public static TalkingsRepository proxyProvideMessagesRepository(
      NdaApplication.NewChatAppModule instance) {
    return Preconditions.checkNotNull(instance.provideMessagesRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
