/*
 * Fills a story deletion view model's repository field from a provider, either through
 * injectMembers or through the static method that takes a repository directly.
 */
package com.synelin.nda.viewmodel;

import com.synelin.nda.data.CreateStoryRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeleteStoryViewModel_MembersInjector implements MembersInjector<DeleteStoryViewModel> {
  private final Provider<CreateStoryRepository> createStoryRepositoryProvider;

  public DeleteStoryViewModel_MembersInjector(
      Provider<CreateStoryRepository> createStoryRepositoryProvider) {
    this.createStoryRepositoryProvider = createStoryRepositoryProvider;
  }

  public static MembersInjector<DeleteStoryViewModel> create(
      Provider<CreateStoryRepository> createStoryRepositoryProvider) {
    return new DeleteStoryViewModel_MembersInjector(createStoryRepositoryProvider);
  }

  @Override
  public void injectMembers(DeleteStoryViewModel instance) {
    // Reads the provider on every injection; create and the constructor only store it.
    injectCreateStoryRepository(instance, createStoryRepositoryProvider.get());
  }

  /**
   * Public and static, so a caller that already holds a repository can set the field without going
   * through a provider.
   */
  public static void injectCreateStoryRepository(DeleteStoryViewModel instance,
      CreateStoryRepository createStoryRepository) {
    instance.createStoryRepository = createStoryRepository;
  }
}
