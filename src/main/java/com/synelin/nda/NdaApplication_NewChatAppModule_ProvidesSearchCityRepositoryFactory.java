/*
 * Provides SearchCityRepository to the Dagger graph from the held NewChatAppModule. get,
 * provideInstance and the proxy call one another in that order, and the last step calls the module
 * and checks for null.
 */
package com.synelin.nda;

import com.synelin.nda.data.SearchCityRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory that supplies SearchCityRepository from NewChatAppModule.providesSearchCityRepository on each get().
 */
public final class NdaApplication_NewChatAppModule_ProvidesSearchCityRepositoryFactory implements Factory<SearchCityRepository> {
  /**
   * Not null-checked when stored; a null module throws at the first provides call.
   */
  private final NdaApplication.NewChatAppModule module;

  public NdaApplication_NewChatAppModule_ProvidesSearchCityRepositoryFactory(NdaApplication.NewChatAppModule module) {
    this.module = module;
  }

  @Override
  public SearchCityRepository get() {
    return provideInstance(module);
  }

  public static SearchCityRepository provideInstance(NdaApplication.NewChatAppModule module) {
    return proxyProvidesSearchCityRepository(module);
  }

  public static NdaApplication_NewChatAppModule_ProvidesSearchCityRepositoryFactory create(NdaApplication.NewChatAppModule module) {
    return new NdaApplication_NewChatAppModule_ProvidesSearchCityRepositoryFactory(module);
  }

  public static SearchCityRepository proxyProvidesSearchCityRepository(NdaApplication.NewChatAppModule instance) {
    // A null from the module throws NullPointerException with this text.
    return Preconditions.checkNotNull(instance.providesSearchCityRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
