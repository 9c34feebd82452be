/*
 * Fills an advice view model's repository field from a provider, either through injectMembers or
 * by passing a repository directly to the static injectAdvicesRepository.
 */
package com.synelin.nda.viewmodel;

import com.synelin.nda.data.AdvicesRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdvicesViewModel_MembersInjector implements MembersInjector<AdvicesViewModel> {
  private final Provider<AdvicesRepository> advicesRepositoryProvider;

  public AdvicesViewModel_MembersInjector(
      Provider<AdvicesRepository> advicesRepositoryProvider) {
    this.advicesRepositoryProvider = advicesRepositoryProvider;
  }

  public static MembersInjector<AdvicesViewModel> create(
      Provider<AdvicesRepository> advicesRepositoryProvider) {
    return new AdvicesViewModel_MembersInjector(advicesRepositoryProvider);
  }

  @Override
  public void injectMembers(AdvicesViewModel instance) {
    // Calls get() anew on every injection, so whether instances share one repository depends on
    // how the provider is bound.
    injectAdvicesRepository(instance, advicesRepositoryProvider.get());
  }

  public static void injectAdvicesRepository(AdvicesViewModel instance,
      AdvicesRepository advicesRepository) {
    instance.advicesRepository = advicesRepository;
  }
}
