/*
 * Dagger member injector for LoginViewModel: injectMembers obtains a repository from the held
 * Provider and hands it to the static setter, which assigns the field.
 */
package com.synelin.nda.viewmodel;

import com.synelin.nda.data.LoginRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginViewModel_MembersInjector implements MembersInjector<LoginViewModel> {
  private final Provider<LoginRepository> loginRepositoryProvider;

  public LoginViewModel_MembersInjector(Provider<LoginRepository> loginRepositoryProvider) {
    this.loginRepositoryProvider = loginRepositoryProvider;
  }

  public static MembersInjector<LoginViewModel> create(
      Provider<LoginRepository> loginRepositoryProvider) {
    return new LoginViewModel_MembersInjector(loginRepositoryProvider);
  }

  @Override
  public void injectMembers(LoginViewModel instance) {
    // The provider is queried on each injection; reuse of the instance depends on its binding.
    injectLoginRepository(instance, loginRepositoryProvider.get());
  }

  public static void injectLoginRepository(LoginViewModel instance,
      LoginRepository loginRepository) {
    // Works as a direct write because the field is package-private and this class shares the
    // package.
    instance.loginRepository = loginRepository;
  }
}
