/*
 * View model that injects its validation repository on first use and keeps the LiveData returned
 * when quiz answers are sent.
 */
package com.synelin.nda.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.data.QuizValidationRepository;
import com.synelin.nda.model.QuizValidation;
import com.synelin.nda.model.Resource;

import javax.inject.Inject;

public class QuizValidationViewModel extends ViewModel {
    @Inject
    QuizValidationRepository quizValidationRepository;

    private LiveData<Resource<QuizValidation>> quizValidationLiveData;

    public void sendQuiz(QuizValidation data) {
        // The repository field is null until this injection runs.
        NdaApplication.app().getComponent().inject(this);
        quizValidationLiveData = quizValidationRepository.sendQuiz(data);
    }

    public LiveData<Resource<QuizValidation>> getQuizLiveData() {
        // Despite the getter's name, this returns the validation result; it is null before
        // sendQuiz runs.
        return quizValidationLiveData;
    }

}
