/*
 * Gson model pairing two PhotoItem values of one photo: the JSON "crop" key fills croppedPhoto and
 * "real" fills realPhoto.
 */
package com.synelin.nda.model.user;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhotoResult implements Serializable {


    @SerializedName("crop")
    private PhotoItem croppedPhoto;

    @SerializedName("real")
    private PhotoItem realPhoto;

    public PhotoItem getCroppedPhoto() {
        return croppedPhoto;
    }

    public void setCroppedPhoto(PhotoItem croppedPhoto) {
        this.croppedPhoto = croppedPhoto;
    }

    public PhotoItem getRealPhoto() {
        return realPhoto;
    }

    public void setRealPhoto(PhotoItem realPhoto) {
        this.realPhoto = realPhoto;
    }
}
