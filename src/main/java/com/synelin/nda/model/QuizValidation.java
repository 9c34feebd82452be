/*
 * Request body for submitting quiz answers: the user id, the quiz id and the chosen answers, all
 * set by the constructor. Boxed Integer fields allow null values.
 */
package com.synelin.nda.model;

import java.util.ArrayList;

public class QuizValidation {

    private Integer user_id;
    private Integer quizz_id;
    private ArrayList<Integer> answers;
    /**
     * Not set by the constructor; it stays null until setCodeWs is called.
     */
    private Integer codeWs;

    public QuizValidation(Integer user_id, Integer quizz_id, ArrayList<Integer> answers) {
        this.user_id = user_id;
        this.quizz_id = quizz_id;
        this.answers = answers;
    }

    public Integer getCodeWs() {
        return codeWs;
    }

    public void setCodeWs(Integer codeWs) {
        this.codeWs = codeWs;
    }

    public Integer getUser_id() {
        return user_id;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }

    public Integer getQuizz_id() {
        return quizz_id;
    }

    public void setQuizz_id(Integer quizz_id) {
        this.quizz_id = quizz_id;
    }

    public ArrayList<Integer> getAnswers() {
        return answers;
    }

    public void setAnswers(ArrayList<Integer> answers) {
        this.answers = answers;
    }


}
