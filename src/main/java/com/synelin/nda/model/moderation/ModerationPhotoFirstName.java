/*
 * Envelope for a moderation reply: Gson maps "body" to a Data object and "statusCode" to an int,
 * and the getters hand both back unchanged.
 */
package com.synelin.nda.model.moderation;

import com.google.gson.annotations.SerializedName;

public class ModerationPhotoFirstName {

    @SerializedName(value = "body")
    private Data mData;

    /**
     * Defaults to 0 when the JSON has no statusCode key.
     */
    @SerializedName(value = "statusCode")
    private int mStatusCode;

    public void setData(Data data) {
        mData = data;
    }

    public Data getData() {
        return mData;
    }

    public void setStatusCode(int statusCode) {
        mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public String toString() {
        // Prints "null" for data when the body was missing.
        return "ModerationPhotoFirstName{" +
                "data=" + mData +
                ", statusCode=" + mStatusCode +
                '}';
    }
}
