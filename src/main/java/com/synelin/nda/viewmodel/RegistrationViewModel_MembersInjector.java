/*
 * Dagger member injector for RegistrationViewModel: injectMembers gets a repository from the held
 * Provider and the static setter writes it into the view model's field.
 */
package com.synelin.nda.viewmodel;

import com.synelin.nda.data.RegistrationRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegistrationViewModel_MembersInjector implements MembersInjector<RegistrationViewModel> {
  private final Provider<RegistrationRepository> registrationRepositoryProvider;

  public RegistrationViewModel_MembersInjector(
      Provider<RegistrationRepository> registrationRepositoryProvider) {
    this.registrationRepositoryProvider = registrationRepositoryProvider;
  }

  public static MembersInjector<RegistrationViewModel> create(
      Provider<RegistrationRepository> registrationRepositoryProvider) {
    return new RegistrationViewModel_MembersInjector(registrationRepositoryProvider);
  }

  @Override
  public void injectMembers(RegistrationViewModel instance) {
    // The provider is asked each time, so instance reuse follows the provider's binding.
    injectRegistrationRepository(instance, registrationRepositoryProvider.get());
  }

  public static void injectRegistrationRepository(RegistrationViewModel instance,
      RegistrationRepository registrationRepository) {
    // Direct assignment to the package-private field; works because both classes share a package.
    instance.registrationRepository = registrationRepository;
  }
}
