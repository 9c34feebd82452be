/*
 * Parcelable holder for a quiz's slides. writeToParcel and the Parcel constructor must match field
 * for field, and CREATOR rebuilds instances and arrays.
 */
package com.synelin.nda.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A quiz and its slides. Parcel order is id then the typed slides list.
 */
public class Quiz implements Parcelable {

    private int id;
    private ArrayList<Slide> slides;

    public int getId() {
        return id;
    }

    public ArrayList<Slide> getSlides() {
        return slides;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        // writeTypedList writes each Slide through its own writeToParcel without class names, so
        // reading needs Slide.CREATOR; a null list reads back as null.
        dest.writeTypedList(this.slides);
    }

    public Quiz() {
    }

    protected Quiz(Parcel in) {
        this.id = in.readInt();
        this.slides = in.createTypedArrayList(Slide.CREATOR);
    }

    public static final Parcelable.Creator<Quiz> CREATOR = new Parcelable.Creator<Quiz>() {
        @Override
        public Quiz createFromParcel(Parcel source) {
            return new Quiz(source);
        }

        @Override
        public Quiz[] newArray(int size) {
            return new Quiz[size];
        }
    };
}
