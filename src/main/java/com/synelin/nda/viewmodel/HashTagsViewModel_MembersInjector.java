/*
 * Dagger member injector for HashTagsViewModel: injectMembers fetches a repository from the held
 * Provider and the static setter writes it into the view model's package-private field.
 */
package com.synelin.nda.viewmodel;

import com.synelin.nda.data.HashTagRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HashTagsViewModel_MembersInjector implements MembersInjector<HashTagsViewModel> {
  private final Provider<HashTagRepository> hashTagRepositoryProvider;

  public HashTagsViewModel_MembersInjector(Provider<HashTagRepository> hashTagRepositoryProvider) {
    this.hashTagRepositoryProvider = hashTagRepositoryProvider;
  }

  public static MembersInjector<HashTagsViewModel> create(
      Provider<HashTagRepository> hashTagRepositoryProvider) {
    return new HashTagsViewModel_MembersInjector(hashTagRepositoryProvider);
  }

  @Override
  public void injectMembers(HashTagsViewModel instance) {
    // A value is drawn from the provider on each call, so injecting twice may or may not reuse the
    // same repository.
    injectHashTagRepository(instance, hashTagRepositoryProvider.get());
  }

  public static void injectHashTagRepository(HashTagsViewModel instance,
      HashTagRepository hashTagRepository) {
    // Plain field assignment; no null check is made on the value passed in.
    instance.hashTagRepository = hashTagRepository;
  }
}
