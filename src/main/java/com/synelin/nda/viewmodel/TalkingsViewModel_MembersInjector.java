/*
 * Dagger member injector for TalkingsViewModel: injectMembers takes a TalkingsRepository from its
 * provider on each call and writes it into the view model's package-private field via the static
 * helper, so this class has to live in the same package.
 */
package com.synelin.nda.viewmodel;

import com.synelin.nda.data.TalkingsRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TalkingsViewModel_MembersInjector implements MembersInjector<TalkingsViewModel> {

    private final Provider<TalkingsRepository> talkingsRepositoryProvider;

    public TalkingsViewModel_MembersInjector(Provider<TalkingsRepository> talkingsRepositoryProvider) {
        this.talkingsRepositoryProvider = talkingsRepositoryProvider;
    }

    public static MembersInjector<TalkingsViewModel> create(Provider<TalkingsRepository> talkingsRepositoryProvider) {
        return new TalkingsViewModel_MembersInjector(talkingsRepositoryProvider);
    }

    @Override
    public void injectMembers(TalkingsViewModel instance) {
        injectTalkingsRepository(instance, talkingsRepositoryProvider.get());
    }

    public static void injectTalkingsRepository(TalkingsViewModel instance, TalkingsRepository talkingsRepository) {
        instance.talkingsRepository = talkingsRepository;
    }
}
