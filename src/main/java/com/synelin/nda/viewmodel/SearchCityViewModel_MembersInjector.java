/*
 * Dagger member injector for SearchCityViewModel: injectMembers obtains a repository from the held
 * Provider and the static setter stores it in the view model's package-private field.
 */
package com.synelin.nda.viewmodel;

import com.synelin.nda.data.SearchCityRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchCityViewModel_MembersInjector implements MembersInjector<SearchCityViewModel> {
  private final Provider<SearchCityRepository> searchCityRepositoryProvider;

  public SearchCityViewModel_MembersInjector(
      Provider<SearchCityRepository> searchCityRepositoryProvider) {
    this.searchCityRepositoryProvider = searchCityRepositoryProvider;
  }

  public static MembersInjector<SearchCityViewModel> create(
      Provider<SearchCityRepository> searchCityRepositoryProvider) {
    return new SearchCityViewModel_MembersInjector(searchCityRepositoryProvider);
  }

  @Override
  public void injectMembers(SearchCityViewModel instance) {
    // The provider is queried on every call, so whether instances repeat depends on the binding.
    injectSearchCityRepository(instance, searchCityRepositoryProvider.get());
  }

  public static void injectSearchCityRepository(SearchCityViewModel instance,
      SearchCityRepository searchCityRepository) {
    // Plain assignment with no null check, possible because both classes share a package.
    instance.searchCityRepository = searchCityRepository;
  }
}
