package com.synelin.nda.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user's stars; the app keeps it on User but reads nothing from it, so it has no fields.
 */
public class Stars implements Parcelable {

    public Stars() {
    }

    protected Stars(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<Stars> CREATOR = new Parcelable.Creator<Stars>() {
        @Override
        public Stars createFromParcel(Parcel source) {
            return new Stars(source);
        }

        @Override
        public Stars[] newArray(int size) {
            return new Stars[size];
        }
    };
}
