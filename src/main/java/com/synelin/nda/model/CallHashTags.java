/*
 * Gson response whose hashtags array fills hashTags; getHashTags returns null when the key is
 * absent.
 */
package com.synelin.nda.model;

import com.google.gson.annotations.SerializedName;
import com.synelin.nda.model.story.HashTag;

import java.util.ArrayList;

/**
 * Hashtags matching a search term.
 */
public class CallHashTags extends GenericModel {

    @SerializedName("hashtags")
    private ArrayList<HashTag> hashTags;

    public ArrayList<HashTag> getHashTags() {
        return hashTags;
    }
}
