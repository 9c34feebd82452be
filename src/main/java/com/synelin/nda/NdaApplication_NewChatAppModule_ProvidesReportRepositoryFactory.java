/*
 * Adapts the module's report repository provider to Dagger's Factory interface; every get runs the
 * provider method through a static proxy that null-checks its result.
 */
package com.synelin.nda;

import com.synelin.nda.data.ReportRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory that supplies ReportRepository from NewChatAppModule.providesReportRepository on each get().
 */
public final class NdaApplication_NewChatAppModule_ProvidesReportRepositoryFactory implements Factory<ReportRepository> {
  /**
   * The only state; the factory itself caches nothing.
   */
  private final NdaApplication.NewChatAppModule module;

  public NdaApplication_NewChatAppModule_ProvidesReportRepositoryFactory(NdaApplication.NewChatAppModule module) {
    this.module = module;
  }

  @Override
  public ReportRepository get() {
    return provideInstance(module);
  }

  /**
   * Static entry that needs no factory object; it forwards straight to the proxy.
   */
  public static ReportRepository provideInstance(NdaApplication.NewChatAppModule module) {
    return proxyProvidesReportRepository(module);
  }

  public static NdaApplication_NewChatAppModule_ProvidesReportRepositoryFactory create(NdaApplication.NewChatAppModule module) {
    return new NdaApplication_NewChatAppModule_ProvidesReportRepositoryFactory(module);
  }

  public static ReportRepository proxyProvidesReportRepository(NdaApplication.NewChatAppModule instance) {
    // A null from the module is turned into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providesReportRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
