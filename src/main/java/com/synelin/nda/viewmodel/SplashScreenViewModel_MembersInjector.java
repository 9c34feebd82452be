/*
 * Dagger member injector for SplashScreenViewModel: injectMembers takes one SplashScreenRepository
 * from the provider on each call and writes it into the view model's field through the static
 * helper.
 */
package com.synelin.nda.viewmodel;

import com.synelin.nda.data.SplashScreenRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

    public final class SplashScreenViewModel_MembersInjector implements MembersInjector<SplashScreenViewModel> {

        private final Provider<SplashScreenRepository> splashScreenRepositoryProvider;

        public SplashScreenViewModel_MembersInjector(Provider<SplashScreenRepository> splashScreenRepositoryProvider) {
            this.splashScreenRepositoryProvider = splashScreenRepositoryProvider;
        }

        public static MembersInjector<SplashScreenViewModel> create(Provider<SplashScreenRepository> splashScreenRepositoryProvider) {
            return new SplashScreenViewModel_MembersInjector(splashScreenRepositoryProvider);
        }

        @Override
        public void injectMembers(SplashScreenViewModel instance) {
            injectSplashScreenRepository(instance, splashScreenRepositoryProvider.get());
        }

        /**
         * Assigns the field directly, which works only because this class shares the view model's
         * package and the field has no private modifier.
         */
        public static void injectSplashScreenRepository(SplashScreenViewModel instance, SplashScreenRepository splashScreenRepository) {
            instance.splashScreenRepository = splashScreenRepository;
        }
    }
