/*
 * Two moderation flags, one for the first name and one for the photo, mapped from the JSON keys
 * firstname and photo. Instances can be built directly or by Gson, and equals compares both flags.
 */
package com.synelin.nda.model;

import com.google.gson.annotations.SerializedName;

public class Moderation {
    @SerializedName("firstname")
    private boolean firstNameModerated;

    @SerializedName("photo")
    private boolean userPhotoModerated;

    public Moderation(boolean firstNameModerated, boolean userPhotoModerated) {
        this.firstNameModerated = firstNameModerated;
        this.userPhotoModerated = userPhotoModerated;
    }

    public Moderation() {
    }


    public boolean isFirstNameModerated() {
        return firstNameModerated;
    }

    public void setFirstNameModerated(boolean firstNameModerated) {
        this.firstNameModerated = firstNameModerated;
    }

    public boolean isUserPhotoModerated() {
        return userPhotoModerated;
    }

    public void setUserPhotoModerated(boolean userPhotoModerated) {
        this.userPhotoModerated = userPhotoModerated;
    }

    @Override
    public String toString() {
        return "Moderation{" +
                "firstNameModerated=" + firstNameModerated +
                ", userPhotoModerated=" + userPhotoModerated +
                '}';
    }


    /**
     * Two objects are equal when both flags match. For example, (true,false) equals (true,false)
     * but not (true,true). The argument is cast straight to Moderation, so callers must pass a
     * non-null Moderation.
     */
    @Override
    public boolean equals(Object object) {
        Moderation moderation = (Moderation) object;
        return userPhotoModerated == moderation.userPhotoModerated
                && firstNameModerated == moderation.firstNameModerated;
    }
}
