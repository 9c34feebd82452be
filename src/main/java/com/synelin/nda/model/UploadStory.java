package com.synelin.nda.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Story being published: hashtags, local photo paths and the photo being sent (base64) are the
 * request side; the server answers with the created story's id.
 */
public class UploadStory extends GenericModel {

    private Story story;
    private String hashtags;
    private String photo64;
    private ArrayList<String> photoStories;
    private int numberPhoto;
    private boolean error;

    public Story getStory() {
        return story;
    }

    public void setStory(Story story) {
        this.story = story;
    }

    public String getHashtags() {
        return hashtags;
    }

    public void setHashtags(String hashtags) {
        this.hashtags = hashtags;
    }

    public String getPhoto64() {
        return photo64;
    }

    public void setPhoto64(String photo64) {
        this.photo64 = photo64;
    }

    public ArrayList<String> getPhotoStories() {
        return photoStories;
    }

    public void setPhotoStories(ArrayList<String> photoStories) {
        this.photoStories = photoStories;
    }

    /**
     * Index in photoStories of the next photo to send.
     */
    public int getNumberPhoto() {
        return numberPhoto;
    }

    public void setNumberPhoto(int numberPhoto) {
        this.numberPhoto = numberPhoto;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    /**
     * The created story, read from {"story":{"id":n}}.
     */
    public class Story {
        @SerializedName("id")
        private int storyId;

        public Story(int storyId) {
            this.storyId = storyId;
        }

        public int getStoryId() {
            return storyId;
        }
    }
}
