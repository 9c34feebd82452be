/*
 * Holds one chat message as Gson builds it from JSON and lets it be passed between components as a
 * Parcelable; isMyMessage compares its author with the user of the stored profile.
 */
package com.synelin.nda.model.talking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.synelin.nda.NdaApplication;

/**
 * Last message of a talking. content is URL-encoded text, empty or null for a photo. Parcel order
 * is content, createdAt, userId.
 */
public class Message implements Parcelable {

    /**
     * Gson fills content from the JSON key text, not from a key named content.
     */
    @SerializedName("text")
    private String content;

    @SerializedName("created_at")
    private long createdAt;

    @SerializedName("user_id")
    private int userId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * True when the stored profile's user wrote it.
     */
    public boolean isMyMessage() {
        // Reads the saved profile on every call, so it expects a stored profile that has a user.
        return userId == NdaApplication.app().getPreferences().getProfile().getUser().getId();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order exactly, because a Parcel
        // stores values only by position, not by field name.
        dest.writeString(this.content);
        dest.writeLong(this.createdAt);
        dest.writeInt(this.userId);
    }

    public Message() {
    }

    protected Message(Parcel in) {
        this.content = in.readString();
        this.createdAt = in.readLong();
        this.userId = in.readInt();
    }

    /**
     * Android looks up this static CREATOR by name to rebuild messages from a Parcel.
     */
    public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel source) {
            return new Message(source);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
