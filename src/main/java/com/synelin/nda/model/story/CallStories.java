/*
 * Response holding two story lists: Gson maps "stories" into filteredStories and "last_stories"
 * into lastStories, and either list is null when its key is missing.
 */
package com.synelin.nda.model.story;

import com.google.gson.annotations.SerializedName;
import com.synelin.nda.model.GenericModel;

import java.util.ArrayList;

public class CallStories extends GenericModel {

    /**
     * Renaming the field leaves parsing unchanged, but changing the annotation value changes which
     * JSON key is read.
     */
    @SerializedName("stories")
    private ArrayList<Story> filteredStories;

    @SerializedName("last_stories")
    private ArrayList<Story> lastStories;

    public ArrayList<Story> getFilteredStories() {
        return filteredStories;
    }

    public void setFilteredStories(ArrayList<Story> filteredStories) {
        this.filteredStories = filteredStories;
    }

    public ArrayList<Story> getLastStories() {
        return lastStories;
    }

    public void setLastStories(ArrayList<Story> lastStories) {
        this.lastStories = lastStories;
    }
}
