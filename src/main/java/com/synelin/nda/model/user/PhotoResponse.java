/*
 * Gson model for a response holding an integer "code" and a "photo" object mapped to PhotoResult,
 * which carries the cropped and real versions.
 */
package com.synelin.nda.model.user;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhotoResponse implements Serializable {

    @SerializedName("code")
    private int code;

    @SerializedName("photo")
    private PhotoResult photoItem;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public PhotoResult getPhotoItem() {
        return photoItem;
    }

    public void setPhotoItem(PhotoResult photoItem) {
        this.photoItem = photoItem;
    }
}
