/*
 * Models one story post: like and view counts, photo URLs, author, gift, hashtags, liked and seen
 * flags, creation time, the users who liked it, moderation state and a reported flag. Gson fills
 * it using the JSON keys named in the annotations, or the field name where there is none. The like
 * and view counters can be adjusted locally after a user action, and the state is checked by exact
 * string match. The object moves between Android components as a Parcelable, whose write and read
 * sides list the fields in one fixed order.
 */
package com.synelin.nda.model.story;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.synelin.nda.model.Gain;
import com.synelin.nda.model.user.User;

import java.util.ArrayList;

public class Story implements Parcelable {

    /**
     * Has no annotation, so Gson reads it from the key "id"; the same holds for photos and user.
     */
    private int id;

    @SerializedName("likes")
    private int likedNbr;

    @SerializedName("views")
    private int seenNbr;
    private ArrayList<String> photos;
    private User user;
    @SerializedName("gift")
    private Gain gain;

    @SerializedName("hashtags")
    private ArrayList<String> hashTags;

    @SerializedName("liked")
    private boolean isLiked;

    @SerializedName("already_seen")
    private boolean alreadySeen;

    @SerializedName("created_at")
    private long createdAt;

    @SerializedName("users_like")
    private ArrayList<User> usersLikes;

    @SerializedName("state")
    private String mState;

    @SerializedName("reported")
    private boolean mIsReported;

    public int getLikedNbr() {
        return likedNbr;
    }

    /**
     * Adds one without touching isLiked, so a caller recording a like must also call
     * setLiked(true) to keep the flag and the count in step.
     */
    public void increaseLikedNbr() {
        this.likedNbr++;
    }

    /**
     * Counts a view and marks the story seen in one step; it does not check alreadySeen first, so
     * two calls raise a count of 4 to 6.
     */
    public void increaseSeenNbr() {
        this.seenNbr++;
        this.alreadySeen = true;
    }

    /**
     * Floors at zero: 3 becomes 2, while 0 stays 0 instead of going to -1.
     */
    public void decreaseLikeNbr() {
        if (likedNbr == 0)
            return;
        this.likedNbr--;
    }

    public void setLikedNbr(int likedNbr) {
        this.likedNbr = likedNbr;
    }

    public int getSeenNbr() {
        return seenNbr;
    }

    public void setSeenNbr(int seenNbr) {
        this.seenNbr = seenNbr;
    }


    /**
     * Sets only the like and view counts; every other field keeps its default of null, 0 or false.
     */
    public Story(String storyImage, int likedNbr, int seenNbr, String userImage, String userName) {
        this.likedNbr = likedNbr;
        this.seenNbr = seenNbr;
    }

    public ArrayList<String> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<String> photos) {
        this.photos = photos;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Gain getGain() {
        return gain;
    }

    public void setGain(Gain gain) {
        this.gain = gain;
    }

    public ArrayList<String> getHashTags() {
        return hashTags;
    }

    public void setHashTags(ArrayList<String> hashTags) {
        this.hashTags = hashTags;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public boolean isAlreadySeen() {
        return alreadySeen;
    }

    public void setAlreadySeen(boolean alreadySeen) {
        this.alreadySeen = alreadySeen;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public Story() {
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public ArrayList<User> getUsersLikes() {
        return usersLikes;
    }

    public void setUsersLikes(ArrayList<User> usersLikes) {
        this.usersLikes = usersLikes;
    }

    public String getState() {
        return mState;
    }

    public void setState(String state) {
        mState = state;
    }

    /**
     * TextUtils.equals accepts a null state, so a story with no state is neither validated nor
     * pending; the match is exact and case-sensitive, so "Validated" fails.
     */
    public boolean isValidated() {
        return TextUtils.equals("validated", mState);
    }

    public boolean isPending() {
        return TextUtils.equals("pending", mState);
    }

    public boolean isReported() {
        return mIsReported;
    }

    @Override
    public String toString() {
        return "Story{" +
                "id=" + id +
                ", likedNbr=" + likedNbr +
                ", seenNbr=" + seenNbr +
                ", photos=" + photos +
                ", user=" + user +
                ", gain=" + gain +
                ", hashTags=" + hashTags +
                ", isLiked=" + isLiked +
                ", alreadySeen=" + alreadySeen +
                ", createdAt=" + createdAt +
                ", usersLikes=" + usersLikes +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor exactly; a new field has to go in at the
     * same position on both sides, or every later value is read from the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.likedNbr);
        dest.writeInt(this.seenNbr);
        // A null list is written as a marker that createStringArrayList turns back into null.
        dest.writeStringList(this.photos);
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.gain, flags);
        dest.writeStringList(this.hashTags);
        // Each boolean is written as one byte, 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte(this.isLiked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.alreadySeen ? (byte) 1 : (byte) 0);
        dest.writeLong(this.createdAt);
        // The list is written without element class names, so the reader must name the type
        // itself, which the constructor does with User.CREATOR.
        dest.writeTypedList(this.usersLikes);
        dest.writeString(this.mState);
        dest.writeByte(this.mIsReported ? (byte) 1 : (byte) 0);
    }

    protected Story(Parcel in) {
        this.id = in.readInt();
        this.likedNbr = in.readInt();
        this.seenNbr = in.readInt();
        this.photos = in.createStringArrayList();
        this.user = in.readParcelable(User.class.getClassLoader());
        this.gain = in.readParcelable(Gain.class.getClassLoader());
        this.hashTags = in.createStringArrayList();
        this.isLiked = in.readByte() != 0;
        this.alreadySeen = in.readByte() != 0;
        this.createdAt = in.readLong();
        this.usersLikes = in.createTypedArrayList(User.CREATOR);
        this.mState = in.readString();
        this.mIsReported = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Story> CREATOR = new Parcelable.Creator<Story>() {
        @Override
        public Story createFromParcel(Parcel source) {
            return new Story(source);
        }

        @Override
        public Story[] newArray(int size) {
            return new Story[size];
        }
    };
}
