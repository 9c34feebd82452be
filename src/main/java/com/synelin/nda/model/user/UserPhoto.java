/*
 * Holds one photo of a user, its numeric id and URL, with setters for building it in code and a
 * Parcelable form for passing it between components.
 */
package com.synelin.nda.model.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user's photo: id and absolute URL. Parcel order is id, url.
 */
public class UserPhoto implements Parcelable {

    private int id;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int id goes first and the url second; the Parcel constructor reads them in that same
        // order, because a Parcel stores values only by position.
        dest.writeInt(this.id);
        dest.writeString(this.url);
    }

    public UserPhoto() {
    }

    protected UserPhoto(Parcel in) {
        this.id = in.readInt();
        this.url = in.readString();
    }

    /**
     * Android finds this static CREATOR by name when it rebuilds a UserPhoto, or an array of them,
     * from a Parcel.
     */
    public static final Parcelable.Creator<UserPhoto> CREATOR = new Parcelable.Creator<UserPhoto>() {
        @Override
        public UserPhoto createFromParcel(Parcel source) {
            return new UserPhoto(source);
        }

        @Override
        public UserPhoto[] newArray(int size) {
            return new UserPhoto[size];
        }
    };
}
