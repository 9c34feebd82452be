/*
 * Fills UserProfileViewModel's repository: create wraps a provider, and injectMembers takes one
 * repository from it for each instance and passes it to the static injector. That static method
 * can also be called directly with any repository.
 */
package com.synelin.nda.viewmodel;

import com.synelin.nda.data.UserProfileRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Writes the package-private userProfileRepository field directly, so it must share a package
 * with UserProfileViewModel.
 */
public final class UserProfileViewModel_MembersInjector implements MembersInjector<UserProfileViewModel> {
  private final Provider<UserProfileRepository> userProfileRepositoryProvider;

  public UserProfileViewModel_MembersInjector(
      Provider<UserProfileRepository> userProfileRepositoryProvider) {
    this.userProfileRepositoryProvider = userProfileRepositoryProvider;
  }

  public static MembersInjector<UserProfileViewModel> create(
      Provider<UserProfileRepository> userProfileRepositoryProvider) {
    return new UserProfileViewModel_MembersInjector(userProfileRepositoryProvider);
  }

  @Override
  public void injectMembers(UserProfileViewModel instance) {
    // Calls the provider on every injection; whether each call yields the same repository depends
    // on how the provider was built.
    injectUserProfileRepository(instance, userProfileRepositoryProvider.get());
  }

  public static void injectUserProfileRepository(UserProfileViewModel instance,
      UserProfileRepository userProfileRepository) {
    instance.userProfileRepository = userProfileRepository;
  }
}
