package com.synelin.nda.model;

import com.google.gson.annotations.SerializedName;
import com.synelin.nda.model.user.UserPhoto;

/**
 * Reply to the profile photo calls (upload, crop, set main, delete). story_id is only sent for an
 * upload made with autostory.
 */
public class CallUploadImageProfile extends GenericModel {

    private UserPhoto photo;

    @SerializedName("story_id")
    private Integer storyId;

    public UserPhoto getPhoto() {
        return photo;
    }

    public Integer getStoryId() {
        return storyId;
    }
}
