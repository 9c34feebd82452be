/*
 * Fills a story creation view model's repository field from a provider, either through
 * injectMembers or through the static method that takes a repository directly.
 */
package com.synelin.nda.viewmodel;

import com.synelin.nda.data.CreateStoryRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateStoryViewModel_MembersInjector implements MembersInjector<CreateStoryViewModel> {
  private final Provider<CreateStoryRepository> createStoryRepositoryProvider;

  public CreateStoryViewModel_MembersInjector(
      Provider<CreateStoryRepository> createStoryRepositoryProvider) {
    this.createStoryRepositoryProvider = createStoryRepositoryProvider;
  }

  public static MembersInjector<CreateStoryViewModel> create(
      Provider<CreateStoryRepository> createStoryRepositoryProvider) {
    return new CreateStoryViewModel_MembersInjector(createStoryRepositoryProvider);
  }

  @Override
  public void injectMembers(CreateStoryViewModel instance) {
    // Asks the provider on every call, so a view model injected more than once may end up holding
    // a different repository instance, depending on how the provider is bound.
    injectCreateStoryRepository(instance, createStoryRepositoryProvider.get());
  }

  public static void injectCreateStoryRepository(CreateStoryViewModel instance,
      CreateStoryRepository createStoryRepository) {
    instance.createStoryRepository = createStoryRepository;
  }
}
