/*
 * Carries a profile topic's name and picture URL and passes them between components as a
 * Parcelable made of two strings.
 */
package com.synelin.nda.model.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A topic shown as a picto on the profile. Parcel order is name, picture_url.
 */
public class Topic implements Parcelable {

    private String name;
    private String picture_url;

    public String getName() {
        return name;
    }

    public String getPicture_url() {
        return picture_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString keeps null, so a topic without a picture reads back with picture_url set to
        // null.
        dest.writeString(this.name);
        dest.writeString(this.picture_url);
    }

    public Topic() {
    }

    /**
     * Must read in the same order that writeToParcel writes: name first, then picture_url.
     */
    protected Topic(Parcel in) {
        this.name = in.readString();
        this.picture_url = in.readString();
    }

    public static final Parcelable.Creator<Topic> CREATOR = new Parcelable.Creator<Topic>() {
        @Override
        public Topic createFromParcel(Parcel source) {
            return new Topic(source);
        }

        @Override
        public Topic[] newArray(int size) {
            return new Topic[size];
        }
    };
}
