/*
 * Models one row of the talkings list. Gson fills the JSON fields, the adapter changes type, and
 * the whole object is passed between components as a Parcelable, including the nested User and
 * Message.
 */
package com.synelin.nda.model.talking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.synelin.nda.model.user.User;

/**
 * A conversation with another user (user), its last message and unread count. silent marks a
 * direct message not yet accepted. type is the list's view type, never read from JSON: it starts
 * at 3 (StoryType.DATA) and the adapter sets the loader type itself. Parcel order is id, user,
 * message, newMessage, readed, warningSilentTalking, type.
 */
public class Talking implements Parcelable {

    private int id;
    private User user;
    private Message message;

    /**
     * Filled from the JSON key new_message and used as the unread count.
     */
    @SerializedName("new_message")
    private int newMessage;

    private boolean readed;

    @SerializedName("silent")
    private boolean warningSilentTalking;

    /**
     * transient keeps Gson from reading or writing this field, so a freshly parsed Talking keeps 3
     * until setType is called; it is still parcelled, so a restored row keeps its view type.
     */
    private transient int type = 3;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Message getMessage() {
        return message;
    }

    public int getNewMessage() {
        return newMessage;
    }

    public void setNewMessage(int newMessage) {
        this.newMessage = newMessage;
    }

    public boolean isReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    public boolean isWarningSilentTalking() {
        return warningSilentTalking;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        // writeParcelable writes the nested object's class name before its fields, or a null
        // marker, so a null user or message survives the round trip.
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.message, flags);
        dest.writeInt(this.newMessage);
        // Each boolean is written as one byte, 1 for true and 0 for false; the reads treat any
        // nonzero byte as true.
        dest.writeByte(this.readed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.warningSilentTalking ? (byte) 1 : (byte) 0);
        dest.writeInt(this.type);
    }

    public Talking() {
    }

    protected Talking(Parcel in) {
        // Reads must follow writeToParcel field by field; a mismatch would shift every later
        // value.
        this.id = in.readInt();
        // The class loader lets readParcelable find User's CREATOR from the class name stored in
        // the Parcel.
        this.user = in.readParcelable(User.class.getClassLoader());
        this.message = in.readParcelable(Message.class.getClassLoader());
        this.newMessage = in.readInt();
        this.readed = in.readByte() != 0;
        this.warningSilentTalking = in.readByte() != 0;
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<Talking> CREATOR = new Parcelable.Creator<Talking>() {
        @Override
        public Talking createFromParcel(Parcel source) {
            return new Talking(source);
        }

        @Override
        public Talking[] newArray(int size) {
            return new Talking[size];
        }
    };
}
