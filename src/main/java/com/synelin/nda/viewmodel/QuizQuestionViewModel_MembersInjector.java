/*
 * Dagger member injector for QuizQuestionViewModel: injectMembers takes a repository from the held
 * Provider and hands it to the static setter, which stores it in the view model.
 */
package com.synelin.nda.viewmodel;

import com.synelin.nda.data.QuizQuestionRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuizQuestionViewModel_MembersInjector implements MembersInjector<QuizQuestionViewModel> {
  private final Provider<QuizQuestionRepository> quizQuestionRepositoryProvider;

  public QuizQuestionViewModel_MembersInjector(
      Provider<QuizQuestionRepository> quizQuestionRepositoryProvider) {
    this.quizQuestionRepositoryProvider = quizQuestionRepositoryProvider;
  }

  public static MembersInjector<QuizQuestionViewModel> create(
      Provider<QuizQuestionRepository> quizQuestionRepositoryProvider) {
    return new QuizQuestionViewModel_MembersInjector(quizQuestionRepositoryProvider);
  }

  @Override
  public void injectMembers(QuizQuestionViewModel instance) {
    // The provider is consulted on each call, so the repository's lifetime is decided by its
    // binding.
    injectQuizQuestionRepository(instance, quizQuestionRepositoryProvider.get());
  }

  public static void injectQuizQuestionRepository(QuizQuestionViewModel instance,
      QuizQuestionRepository quizQuestionRepository) {
    // Direct write to the package-private field, with no null check.
    instance.quizQuestionRepository = quizQuestionRepository;
  }
}
