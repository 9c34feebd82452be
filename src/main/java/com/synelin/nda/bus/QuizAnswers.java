/*
 * Carries a list of integer answers with a user id and a quiz id. All three are set in the
 * constructor and exposed through getters, with no setters.
 */
package com.synelin.nda.bus;

import java.util.ArrayList;

public class QuizAnswers {
    ArrayList<Integer> answers;
    Integer userId;
    Integer Quizid;

    public QuizAnswers(ArrayList<Integer> answers, Integer userId, Integer quizid) {
        this.answers = answers;
        this.userId = userId;
        Quizid = quizid;
    }

    public ArrayList<Integer> getAnswers() {
        return answers;
    }

    public Integer getUserId() {
        return userId;
    }

    public Integer getQuizid() {
        return Quizid;
    }
}
