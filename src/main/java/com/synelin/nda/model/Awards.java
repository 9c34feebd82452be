/*
 * Holds two Story entries that Gson reads from the JSON keys man and woman, plus a month number.
 * The setters and toString let callers fill and log the object outside of parsing.
 */
package com.synelin.nda.model;

import com.google.gson.annotations.SerializedName;
import com.synelin.nda.model.story.Story;

public class Awards {
    @SerializedName("man")
    private Story manStory;
    @SerializedName("woman")
    private Story womanStory;
    /**
     * Starts at 0, so 0 is what a freshly built object reports until setMonth or parsing sets it.
     */
    private int month = 0;


    public Story getManStory() {
        return manStory;
    }

    public void setManStory(Story manStory) {
        this.manStory = manStory;
    }

    public Story getWomanStory() {
        return womanStory;
    }

    public void setWomanStory(Story womanStory) {
        this.womanStory = womanStory;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    @Override
    public String toString() {
        return "Awards{" +
                "manStory=" + manStory +
                ", womanStory=" + womanStory +
                ", month=" + month +
                '}';
    }
}
