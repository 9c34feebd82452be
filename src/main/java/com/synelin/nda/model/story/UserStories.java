/*
 * Groups a user's stories into two lists that Gson fills from "pending" and "other", and passes
 * them between Android components as a Parcelable. Both lists are written as typed lists and
 * rebuilt with Story.CREATOR in the same order.
 */
package com.synelin.nda.model.story;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UserStories implements Parcelable {

    @SerializedName(value = "pending")
    private List<Story> mPending;

    @SerializedName(value = "other")
    private List<Story> mOther;


    /**
     * Casts the stored List to ArrayList. Gson and the Parcel constructor both produce ArrayList,
     * and null passes the cast, but a list of another type passed to setPending makes this throw
     * ClassCastException.
     */
    public ArrayList<Story> getPending() {
        return (ArrayList<Story>) mPending;
    }

    public void setPending(List<Story> pending) {
        mPending = pending;
    }

    /**
     * Same cast and the same condition as getPending, applied to the other list.
     */
    public ArrayList<Story> getOther() {
        return (ArrayList<Story>) mOther;
    }

    public void setOther(List<Story> other) {
        mOther = other;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.mPending);
        dest.writeTypedList(this.mOther);
    }

    public UserStories() {
    }

    protected UserStories(Parcel in) {
        this.mPending = in.createTypedArrayList(Story.CREATOR);
        this.mOther = in.createTypedArrayList(Story.CREATOR);
    }

    public static final Parcelable.Creator<UserStories> CREATOR = new Parcelable.Creator<UserStories>() {
        @Override
        public UserStories createFromParcel(Parcel source) {
            return new UserStories(source);
        }

        @Override
        public UserStories[] newArray(int size) {
            return new UserStories[size];
        }
    };
}
