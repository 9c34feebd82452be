/*
 * Dagger member injector for ForgotPasswordViewModel: injectMembers pulls a repository from the
 * held Provider and passes it to the static setter, which assigns the view model's package-private
 * field directly.
 */
package com.synelin.nda.viewmodel;

import com.synelin.nda.data.ForgotPasswordRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForgotPasswordViewModel_MembersInjector implements MembersInjector<ForgotPasswordViewModel> {
  private final Provider<ForgotPasswordRepository> forgotPasswordRepositoryProvider;

  public ForgotPasswordViewModel_MembersInjector(
      Provider<ForgotPasswordRepository> forgotPasswordRepositoryProvider) {
    this.forgotPasswordRepositoryProvider = forgotPasswordRepositoryProvider;
  }

  public static MembersInjector<ForgotPasswordViewModel> create(
      Provider<ForgotPasswordRepository> forgotPasswordRepositoryProvider) {
    return new ForgotPasswordViewModel_MembersInjector(forgotPasswordRepositoryProvider);
  }

  @Override
  public void injectMembers(ForgotPasswordViewModel instance) {
    // Provider.get() runs on every injection, so whether two view models share one repository
    // depends on how the provider is bound.
    injectForgotPasswordRepository(instance, forgotPasswordRepositoryProvider.get());
  }

  public static void injectForgotPasswordRepository(ForgotPasswordViewModel instance,
      ForgotPasswordRepository forgotPasswordRepository) {
    // A direct field write works only because this injector sits in the same package as the view
    // model.
    instance.forgotPasswordRepository = forgotPasswordRepository;
  }
}
