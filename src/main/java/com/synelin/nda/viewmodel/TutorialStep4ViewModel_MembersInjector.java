/*
 * Dagger member injector for TutorialStep4ViewModel: injectMembers takes a TutorialStep4Repository
 * from its provider on each call and assigns it to the view model's package-private field through
 * the static helper.
 */
package com.synelin.nda.viewmodel;

import com.synelin.nda.data.TutorialStep4Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TutorialStep4ViewModel_MembersInjector implements MembersInjector<TutorialStep4ViewModel> {

    private final Provider<TutorialStep4Repository> tutorialStep4RepositoryProvider;

    public TutorialStep4ViewModel_MembersInjector(Provider<TutorialStep4Repository> tutorialStep4RepositoryProvider) {
        this.tutorialStep4RepositoryProvider = tutorialStep4RepositoryProvider;
    }

    public static MembersInjector<TutorialStep4ViewModel> create(Provider<TutorialStep4Repository> tutorialStep4RepositoryProvider) {
        return new TutorialStep4ViewModel_MembersInjector(tutorialStep4RepositoryProvider);
    }

    @Override
    public void injectMembers(TutorialStep4ViewModel instance) {
        injectTutorialStep4Repository(instance, tutorialStep4RepositoryProvider.get());
    }

    /**
     * Writes the field directly, which relies on this class sharing the view model's package.
     */
    public static void injectTutorialStep4Repository(TutorialStep4ViewModel instance, TutorialStep4Repository tutorialStep4Repository) {
        instance.tutorialStep4Repository = tutorialStep4Repository;
    }
}
