/*
 * Dagger member injector that fills StoriesViewModel's three repository fields. It keeps one
 * Provider per repository, and injectMembers asks each provider for an instance and hands it to a
 * static setter that assigns the view model field. Because the setters touch package-private
 * fields directly, this class has to stay in the view model's package.
 */
package com.synelin.nda.viewmodel;

import com.synelin.nda.data.ReportRepository;
import com.synelin.nda.data.StoryRepository;
import com.synelin.nda.data.UserProfileRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

    public final class StoriesViewModel_MembersInjector implements MembersInjector<StoriesViewModel> {

        private final Provider<StoryRepository> storyRepositoryProvider;
        private final Provider<UserProfileRepository> userProfileRepositoryProvider;
        private final Provider<ReportRepository> reportRepositoryProvider;

        public StoriesViewModel_MembersInjector(Provider<StoryRepository> storyRepositoryProvider,
                                                Provider<UserProfileRepository> userProfileRepositoryProvider,
                                                Provider<ReportRepository> reportRepositoryProvider) {
            this.storyRepositoryProvider = storyRepositoryProvider;
            this.userProfileRepositoryProvider = userProfileRepositoryProvider;
            this.reportRepositoryProvider = reportRepositoryProvider;
        }

        /**
         * Factory that mirrors the constructor; callers must pass the providers in this order:
         * story, user profile, report.
         */
        public static MembersInjector<StoriesViewModel> create(Provider<StoryRepository> storyRepositoryProvider,
                                                               Provider<UserProfileRepository> userProfileRepositoryProvider,
                                                               Provider<ReportRepository> reportRepositoryProvider) {
            return new StoriesViewModel_MembersInjector(storyRepositoryProvider, userProfileRepositoryProvider, reportRepositoryProvider);
        }

        @Override
        public void injectMembers(StoriesViewModel instance) {
            // Order is story, user profile, then report repository. Each get call happens on every
            // injectMembers, so each inject call from the view model's methods fetches all three
            // again.
            injectStoryRepository(instance, storyRepositoryProvider.get());
            injectUserProfileRepository(instance, userProfileRepositoryProvider.get());
            injectReportRepository(instance, reportRepositoryProvider.get());
        }

        public static void injectStoryRepository(StoriesViewModel instance, StoryRepository storyRepository) {
            instance.storyRepository = storyRepository;
        }

        public static void injectUserProfileRepository(StoriesViewModel instance, UserProfileRepository userProfileRepository) {
            instance.userProfileRepository = userProfileRepository;
        }

        public static void injectReportRepository(StoriesViewModel instance, ReportRepository reportRepository) {
            instance.reportRepository = reportRepository;
        }
    }
