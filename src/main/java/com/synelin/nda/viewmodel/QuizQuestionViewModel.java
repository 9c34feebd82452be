/*
 * View model for a quiz screen: it injects its repository on first use and keeps two LiveData
 * references, one for the quiz itself and one for quiz results, each replaced by the method that
 * loads it.
 */
package com.synelin.nda.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.data.QuizQuestionRepository;
import com.synelin.nda.model.CallQuizResult;
import com.synelin.nda.model.Quiz;
import com.synelin.nda.model.Resource;

import javax.inject.Inject;

public class QuizQuestionViewModel extends ViewModel {

    @Inject
    QuizQuestionRepository quizQuestionRepository;

    private LiveData<Resource<CallQuizResult>> quizResultLiveData;
    /**
     * Shared by initQuiz and initQuizBreaker, so whichever ran last decides what getQuizLiveData
     * returns.
     */
    private LiveData<Resource<Quiz>> quizLiveData;

    public void initQuiz(String type) {
        NdaApplication.app().getComponent().inject(this);
        quizLiveData = quizQuestionRepository.getQuiz(type);
    }

    /**
     * Same target field as initQuiz, but the repository is asked for the breaker variant with the
     * extra quiz number.
     */
    public void initQuizBreaker(String type, int quiz) {
        NdaApplication.app().getComponent().inject(this);
        quizLiveData = quizQuestionRepository.getQuizBreaker(type, quiz);
    }

    public LiveData<Resource<CallQuizResult>> getQuizResultLiveData() {
        return quizResultLiveData;
    }

    /**
     * Fills only quizResultLiveData; start is passed through unchanged.
     */
    public void getQuizResult(int start) {
        NdaApplication.app().getComponent().inject(this);
        quizResultLiveData = quizQuestionRepository.getQuizResult(start);
    }

    public LiveData<Resource<Quiz>> getQuizLiveData() {
        return quizLiveData;
    }
}
