package com.synelin.nda.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Ice-breaker result: the slides with both users' answers and how many answers they share.
 */
public class QuizResult {

    private ArrayList<Slide> slides;

    @SerializedName("same_answers")
    private int sameAnswers;

    public ArrayList<Slide> getSlides() {
        return slides;
    }

    public int getSameAnswers() {
        return sameAnswers;
    }
}
