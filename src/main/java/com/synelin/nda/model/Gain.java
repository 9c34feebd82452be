/*
 * A gain with a name, a picture URL (JSON key image) and a description. Gson loads it, and it is
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the three strings in the same order.
 */
package com.synelin.nda.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Gain implements Parcelable {

    private String name;
    @SerializedName("image")
    private String pictureUrl;
    private String description;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns an empty string when pictureUrl is null.
     */
    public String getPictureUrl() {
        return pictureUrl == null ? "" : "".concat(pictureUrl);
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    @Override
    public String toString() {
        return "Gain{" +
                "name='" + name + '\'' +
                ", pictureUrl='" + pictureUrl + '\'' +
                ", description='" + description + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes name, pictureUrl, then description. The Parcel constructor reads them back in
        // this order, so a new field must be added at the same position in both.
        dest.writeString(this.name);
        dest.writeString(this.pictureUrl);
        dest.writeString(this.description);
    }

    /**
     * No-arg constructor used by Gson and callers; all fields stay null until they are parsed or
     * set.
     */
    public Gain() {
    }

    protected Gain(Parcel in) {
        this.name = in.readString();
        this.pictureUrl = in.readString();
        this.description = in.readString();
    }

    /**
     * Used by Android to rebuild Gain instances and arrays from a Parcel.
     */
    public static final Creator<Gain> CREATOR = new Creator<Gain>() {
        @Override
        public Gain createFromParcel(Parcel source) {
            return new Gain(source);
        }

        @Override
        public Gain[] newArray(int size) {
            return new Gain[size];
        }
    };
}
