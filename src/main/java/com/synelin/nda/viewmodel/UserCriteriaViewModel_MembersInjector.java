/*
 * Dagger member injector for UserCriteriaViewModel: injectMembers takes a UserCriteriaRepository
 * from its provider on each call and hands it to the static helper, which assigns the view model's
 * package-private field.
 */
package com.synelin.nda.viewmodel;

import com.synelin.nda.data.UserCriteriaRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

    public final class UserCriteriaViewModel_MembersInjector implements MembersInjector<UserCriteriaViewModel> {

        private final Provider<UserCriteriaRepository> userCriteriaRepositoryProvider;

        public UserCriteriaViewModel_MembersInjector(Provider<UserCriteriaRepository> userCriteriaRepositoryProvider) {
            this.userCriteriaRepositoryProvider = userCriteriaRepositoryProvider;
        }

        public static MembersInjector<UserCriteriaViewModel> create(Provider<UserCriteriaRepository> userCriteriaRepositoryProvider) {
            return new UserCriteriaViewModel_MembersInjector(userCriteriaRepositoryProvider);
        }

        @Override
        public void injectMembers(UserCriteriaViewModel instance) {
            injectUserCriteriaRepository(instance, userCriteriaRepositoryProvider.get());
        }

        /**
         * Direct field assignment, which works only because this class sits in the view model's
         * package.
         */
        public static void injectUserCriteriaRepository(UserCriteriaViewModel instance, UserCriteriaRepository userCriteriaRepository) {
            instance.userCriteriaRepository = userCriteriaRepository;
        }
    }
