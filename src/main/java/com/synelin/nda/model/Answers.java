/*
 * Answer model filled by Gson that can also travel between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must read and write the same fields in the same order.
 * Android calls CREATOR to rebuild single instances and arrays.
 */
package com.synelin.nda.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One answer of a quiz slide; in a quiz result, user_id tells who picked it. Parcel order is id,
 * name, picture_url, userId.
 */
public class Answers implements Parcelable {

    /**
     * Boxed so that a missing id stays null, which is why it goes through writeValue and readValue
     * rather than writeInt.
     */
    private Integer id;
    private String name;
    private String picture_url;

    /**
     * Filled from the JSON key user_id; when that key is absent, the field stays 0.
     */
    @SerializedName("user_id")
    private int userId;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public int getUserId() {
        return userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag with the value, so a null id reads back as null and a
        // present one as an Integer.
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeString(this.picture_url);
        dest.writeInt(this.userId);
    }

    public Answers() {
    }

    protected Answers(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.picture_url = in.readString();
        this.userId = in.readInt();
    }

    public static final Parcelable.Creator<Answers> CREATOR = new Parcelable.Creator<Answers>() {
        @Override
        public Answers createFromParcel(Parcel source) {
            return new Answers(source);
        }

        @Override
        public Answers[] newArray(int size) {
            return new Answers[size];
        }
    };
}
