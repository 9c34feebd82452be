package com.synelin.nda.model.user;

import java.io.Serializable;

/**
 * One version (cropped or full size) of a photo.
 */
public class PhotoItem implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}
