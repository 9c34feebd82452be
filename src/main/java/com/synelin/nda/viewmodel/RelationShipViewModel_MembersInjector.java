/*
 * Dagger member injector for RelationShipViewModel: injectMembers pulls a repository from the held
 * Provider and gives it to the static setter, which assigns the view model's field.
 */
package com.synelin.nda.viewmodel;

import com.synelin.nda.data.RelationShipRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RelationShipViewModel_MembersInjector implements MembersInjector<RelationShipViewModel> {
  private final Provider<RelationShipRepository> relationShipRepositoryProvider;

  public RelationShipViewModel_MembersInjector(
      Provider<RelationShipRepository> relationShipRepositoryProvider) {
    this.relationShipRepositoryProvider = relationShipRepositoryProvider;
  }

  public static MembersInjector<RelationShipViewModel> create(
      Provider<RelationShipRepository> relationShipRepositoryProvider) {
    return new RelationShipViewModel_MembersInjector(relationShipRepositoryProvider);
  }

  @Override
  public void injectMembers(RelationShipViewModel instance) {
    // get() runs on each injection; every method of the view model re-injects, so this can be
    // called many times per instance.
    injectRelationShipRepository(instance, relationShipRepositoryProvider.get());
  }

  public static void injectRelationShipRepository(RelationShipViewModel instance,
      RelationShipRepository relationShipRepository) {
    // Direct write to the package-private field, allowed because this class shares the view
    // model's package.
    instance.relationShipRepository = relationShipRepository;
  }
}
