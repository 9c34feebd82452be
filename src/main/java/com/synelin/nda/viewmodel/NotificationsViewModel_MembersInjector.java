/*
 * Dagger member injector for NotificationsViewModel: injectMembers gets a repository from the held
 * Provider and the static setter writes it into the view model's package-private field.
 */
package com.synelin.nda.viewmodel;

import com.synelin.nda.data.NotificationsRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationsViewModel_MembersInjector implements MembersInjector<NotificationsViewModel> {
  private final Provider<NotificationsRepository> notificationsRepositoryProvider;

  public NotificationsViewModel_MembersInjector(
      Provider<NotificationsRepository> notificationsRepositoryProvider) {
    this.notificationsRepositoryProvider = notificationsRepositoryProvider;
  }

  public static MembersInjector<NotificationsViewModel> create(
      Provider<NotificationsRepository> notificationsRepositoryProvider) {
    return new NotificationsViewModel_MembersInjector(notificationsRepositoryProvider);
  }

  @Override
  public void injectMembers(NotificationsViewModel instance) {
    // get() is called per injection, so repeated injection may hand over a new or the same
    // repository.
    injectNotificationsRepository(instance, notificationsRepositoryProvider.get());
  }

  public static void injectNotificationsRepository(NotificationsViewModel instance,
      NotificationsRepository notificationsRepository) {
    // Direct assignment, allowed because the field has package access and this class is in the
    // same package.
    instance.notificationsRepository = notificationsRepository;
  }
}
