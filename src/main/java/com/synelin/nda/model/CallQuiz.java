package com.synelin.nda.model;

/**
 * Quiz response: the welcome quiz or an ice-breaker quiz.
 */
public class CallQuiz extends GenericModel {

    private Quiz quiz;

    public Quiz getQuiz() {
        return quiz;
    }
}
