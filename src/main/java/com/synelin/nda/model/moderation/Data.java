/*
 * Body of a moderation message, filled by Gson from the keys code, photo_id, user_id,
 * admin_action, state, firstname and photo. Besides plain accessors, it derives one fact:
 * isPhotoModeration reports a photo case whenever photo_id is present and non-empty. The firstname
 * and photo booleans carry separate flags for each part.
 */
package com.synelin.nda.model.moderation;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class Data {

    /**
     * Primitive int and boolean fields fall back to 0 or false when their keys are missing from
     * the JSON.
     */
    @SerializedName(value = "code")
    private int mCode;

    @SerializedName(value = "photo_id")
    private String mPhotoId;

    @SerializedName(value = "user_id")
    private String mUserId;

    @SerializedName(value = "admin_action")
    private int mAdminAction;

    @SerializedName(value = "state")
    private String mState;

    @SerializedName("firstname")
    private boolean mFirstNameModerated;

    @SerializedName("photo")
    private boolean mPhotoModerated;

    public void setCode(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    public void setPhotoId(String photoId) {
        mPhotoId = photoId;
    }

    public String getPhotoId() {
        return mPhotoId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setAdminAction(int adminAction) {
        mAdminAction = adminAction;
    }

    public int getAdminAction() {
        return mAdminAction;
    }

    public void setState(String state) {
        mState = state;
    }

    public String getState() {
        return mState;
    }

    /**
     * TextUtils.isEmpty is true for null or a zero-length string, so a missing photo_id or ""
     * gives false, while "12" gives true.
     */
    public boolean isPhotoModeration() {
        return !TextUtils.isEmpty(mPhotoId);
    }

    public boolean isFirstNameModerated() {
        return mFirstNameModerated;
    }

    public void setFirstNameModerated(boolean firstNameModerated) {
        mFirstNameModerated = firstNameModerated;
    }

    public boolean isPhotoModerated() {
        return mPhotoModerated;
    }

    /**
     * Pairs with isPhotoModerated, not with isPhotoModeration, which reads photo_id instead.
     */
    public void setmPhotoModerated(boolean photoModerated) {
        mPhotoModerated = photoModerated;
    }

    @Override
    public String toString() {
        return "Data{" +
                "mCode=" + mCode +
                ", mPhotoId='" + mPhotoId + '\'' +
                ", mUserId='" + mUserId + '\'' +
                ", mAdminAction=" + mAdminAction +
                ", mState='" + mState + '\'' +
                ", mFirstNameModerated=" + mFirstNameModerated +
                ", mPhotoModerated=" + mPhotoModerated +
                '}';
    }
}
