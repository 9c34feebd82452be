/*
 * Dagger member injector for QuizValidationViewModel: injectMembers fetches a repository from the
 * held Provider and passes it to the static setter, which assigns the view model's package-private
 * field.
 */
package com.synelin.nda.viewmodel;

import com.synelin.nda.data.QuizValidationRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuizValidationViewModel_MembersInjector implements MembersInjector<QuizValidationViewModel> {
  private final Provider<QuizValidationRepository> quizValidationRepositoryProvider;

  public QuizValidationViewModel_MembersInjector(
      Provider<QuizValidationRepository> quizValidationRepositoryProvider) {
    this.quizValidationRepositoryProvider = quizValidationRepositoryProvider;
  }

  public static MembersInjector<QuizValidationViewModel> create(
      Provider<QuizValidationRepository> quizValidationRepositoryProvider) {
    return new QuizValidationViewModel_MembersInjector(quizValidationRepositoryProvider);
  }

  @Override
  public void injectMembers(QuizValidationViewModel instance) {
    // A provider value is requested on every injection; whether it is a fresh instance depends on
    // the binding scope.
    injectQuizValidationRepository(instance, quizValidationRepositoryProvider.get());
  }

  public static void injectQuizValidationRepository(QuizValidationViewModel instance,
      QuizValidationRepository quizValidationRepository) {
    // Plain field assignment, possible because this injector shares the view model's package.
    instance.quizValidationRepository = quizValidationRepository;
  }
}
