/*
 * Produces NotificationsRepository for Dagger from the held module: get forwards to
 * provideInstance, which forwards to proxyProvideNotificationsRepository, which calls the module's
 * provider. Each call builds a separate repository because nothing is stored.
 */
package com.synelin.nda;

import com.synelin.nda.data.NotificationsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NdaApplication_NewChatAppModule_ProvideNotificationsRepositoryFactory implements Factory<NotificationsRepository> {
  private final NdaApplication.NewChatAppModule module;

  public NdaApplication_NewChatAppModule_ProvideNotificationsRepositoryFactory(
      NdaApplication.NewChatAppModule module) {
    this.module = module;
  }

  @Override
  public NotificationsRepository get() {
    return provideInstance(module);
  }

  public static NotificationsRepository provideInstance(NdaApplication.NewChatAppModule module) {
    return proxyProvideNotificationsRepository(module);
  }

  /**
   * Static route to the same object the constructor would build.
   */
  public static NdaApplication_NewChatAppModule_ProvideNotificationsRepositoryFactory create(
      NdaApplication.NewChatAppModule module) {
    return new NdaApplication_NewChatAppModule_ProvideNotificationsRepositoryFactory(module);
  }

  /**
   * checkNotNull makes a null from the module method fail here with a NullPointerException rather
   * than later at the injection site.
   */
  public static NotificationsRepository proxyProvideNotificationsRepository(
      NdaApplication.NewChatAppModule instance) {
    return Preconditions.checkNotNull(instance.provideNotificationsRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
