/*
 * Builds a push notification from a message and a JSON params string. The name field picks the
 * type. For new message and quiz pushes, it also reads a talking id and a Gson-parsed User from a
 * nested params object. It is Parcelable so it can be handed between Android components. The
 * parcel stores the type as its enum ordinal, or -1 for null.
 */
package com.synelin.nda.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.synelin.nda.model.user.User;
import com.synelin.nda.tools.DebugLog;
import com.synelin.nda.tools.enumerations.PushNotificationType;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotification implements Parcelable {

    private static final String TAG = "PushNotification";

    // push message
    private PushNotificationType mType;
    private String mMessage;
    private int mTalkingId;
    private User mUser;

    /**
     * The message is stored before parsing, so it survives a JSONException. If params is not valid
     * JSON, the type stays null, the talking id 0 and the user null; the error is only logged.
     */
    public PushNotification(String message, String params) {

        try {
            mMessage = message;
            Gson gson = new Gson();
            JSONObject object = new JSONObject(params);
            // A missing name yields an empty string. That matches none of the listed types, so it
            // lands in the final else.
            String type = object.optString("name", "");
            if (type.equals(PushNotificationType.NEW_MESSAGE.getType())) {
                buildNewMessageNotification(gson, object);
            } else if (type.equals(PushNotificationType.QUIZ.getType())){
                buildQuizNotification(gson, object);
            } else if (type.equals(PushNotificationType.CONTACT_REQUEST.getType())) {
                mType = PushNotificationType.CONTACT_REQUEST;
            } else if (type.equals(PushNotificationType.AWARD.getType())) {
                mType = PushNotificationType.AWARD;
            } else if (type.equals(PushNotificationType.BOOSTER_CREDITED.getType())) {
                mType = PushNotificationType.BOOSTER_CREDITED;
            } else {
                mType = PushNotificationType.CONTACT_ACCEPTED;
            }
        } catch (JSONException e) {
            DebugLog.e(TAG,"json error");
        }
    }

    /**
     * Sets the type first, so it stays NEW_MESSAGE even if reading params then throws.
     * getJSONObject throws when params is absent, and getInt and getString throw when talking_id
     * or user is missing. On a throw, fields read earlier keep their values and the constructor's
     * catch logs the error.
     */
    private void buildNewMessageNotification(Gson gson, JSONObject object) throws JSONException {
        mType = PushNotificationType.NEW_MESSAGE;
        JSONObject paramsJson = object.getJSONObject("params");
        if (paramsJson != null) {
            mTalkingId = paramsJson.getInt("talking_id");
            // The user value is read as a JSON string and handed to Gson to build a User.
            mUser = gson.fromJson(paramsJson.getString("user"), User.class);
        }
    }

    /**
     * Same steps as buildNewMessageNotification, but the type becomes QUIZ.
     */
    private void buildQuizNotification(Gson gson, JSONObject object) throws JSONException {
        mType = PushNotificationType.QUIZ;
        JSONObject paramsJson = object.getJSONObject("params");
        if (paramsJson != null) {
            mTalkingId = paramsJson.getInt("talking_id");
            mUser = gson.fromJson(paramsJson.getString("user"), User.class);
        }
    }

    public PushNotificationType getType() {
        return mType;
    }

    public void setType(PushNotificationType mType) {
        this.mType = mType;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public int getTalkingId() {
        return mTalkingId;
    }

    public void setTalkingId(int mTalkingId) {
        this.mTalkingId = mTalkingId;
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User mUser) {
        this.mUser = mUser;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ordinal is used on read to index PushNotificationType.values(), so writer and reader
        // must see the same enum order.
        dest.writeInt(this.mType == null ? -1 : this.mType.ordinal());
        dest.writeString(this.mMessage);
        dest.writeInt(this.mTalkingId);
        // The user is written as a nested Parcelable and read back with User's class loader.
        dest.writeParcelable(this.mUser, flags);
    }

    /**
     * No-arg constructor that leaves every field at its default, including a null type.
     */
    public PushNotification() {
    }

    /**
     * Reads in the exact order writeToParcel wrote: type ordinal, message, talking id, user.
     */
    protected PushNotification(Parcel in) {
        int tmpMType = in.readInt();
        this.mType = tmpMType == -1 ? null : PushNotificationType.values()[tmpMType];
        this.mMessage = in.readString();
        this.mTalkingId = in.readInt();
        this.mUser = in.readParcelable(User.class.getClassLoader());
    }

    public static final Parcelable.Creator<PushNotification> CREATOR = new Parcelable.Creator<PushNotification>() {
        @Override
        public PushNotification createFromParcel(Parcel source) {
            return new PushNotification(source);
        }

        @Override
        public PushNotification[] newArray(int size) {
            return new PushNotification[size];
        }
    };

    @Override
    public String toString() {
        return "PushNotification{" +
                "mType=" + mType +
                ", mMessage='" + mMessage + '\'' +
                ", mTalkingId=" + mTalkingId +
                ", mUser=" + mUser +
                '}';
    }
}
