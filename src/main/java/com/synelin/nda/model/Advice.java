/*
 * Gson-mapped advice item holding a picture URL, read from the JSON key picture_url, and its text.
 */
package com.synelin.nda.model;

import com.google.gson.annotations.SerializedName;

public class Advice {
    @SerializedName("picture_url")
    private String pictureUrl;
    private String text;

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getText() {
        return text;
    }

}
