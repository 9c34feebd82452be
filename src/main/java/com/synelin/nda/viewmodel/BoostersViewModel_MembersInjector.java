/*
 * Sets both repository fields of a booster view model from their providers, or lets a caller set
 * either field directly through its own static method. create and the constructor only store the
 * two providers for later use.
 */
package com.synelin.nda.viewmodel;

import com.synelin.nda.data.BoosterSpendRepository;
import com.synelin.nda.data.BoostersRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BoostersViewModel_MembersInjector implements MembersInjector<BoostersViewModel> {
  private final Provider<BoostersRepository> boostersRepositoryProvider;

  private final Provider<BoosterSpendRepository> boosterSpendRepositoryProvider;

  public BoostersViewModel_MembersInjector(Provider<BoostersRepository> boostersRepositoryProvider,
      Provider<BoosterSpendRepository> boosterSpendRepositoryProvider) {
    this.boostersRepositoryProvider = boostersRepositoryProvider;
    this.boosterSpendRepositoryProvider = boosterSpendRepositoryProvider;
  }

  public static MembersInjector<BoostersViewModel> create(
      Provider<BoostersRepository> boostersRepositoryProvider,
      Provider<BoosterSpendRepository> boosterSpendRepositoryProvider) {
    return new BoostersViewModel_MembersInjector(boostersRepositoryProvider, boosterSpendRepositoryProvider);
  }

  @Override
  public void injectMembers(BoostersViewModel instance) {
    // Each injection asks both providers anew, first for the booster repository and then for the
    // spend repository. The fields are package-private, so this class in the same package can
    // write them directly.
    injectBoostersRepository(instance, boostersRepositoryProvider.get());
    injectBoosterSpendRepository(instance, boosterSpendRepositoryProvider.get());
  }

  /**
   * Public and static, so a caller that already holds a repository can set the field without going
   * through a provider.
   */
  public static void injectBoostersRepository(BoostersViewModel instance,
      BoostersRepository boostersRepository) {
    instance.boostersRepository = boostersRepository;
  }

  public static void injectBoosterSpendRepository(BoostersViewModel instance,
      BoosterSpendRepository boosterSpendRepository) {
    instance.boosterSpendRepository = boosterSpendRepository;
  }
}
