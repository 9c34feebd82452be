package com.synelin.nda.model;

import com.google.gson.annotations.SerializedName;
import com.synelin.nda.model.story.Story;
import com.synelin.nda.model.user.User;

/**
 * One notification. type is one of the NotificationType strings (contact, story, crush, invitation,
 * suggestion); a crush carries the story, a story notification only its id. readed is 0 or 1.
 */
public class Notification {

    private Long id;
    private String type;
    private User user;
    private Story story;

    @SerializedName("story_id")
    private int storyId;

    @SerializedName("created_at")
    private long createdAt;

    private int readed;

    private boolean validated;

    public Long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public User getUser() {
        return user;
    }

    public Story getStory() {
        return story;
    }

    public int getStoryId() {
        return storyId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public boolean isReaded() {
        return readed != 0;
    }

    public void setReaded(int readed) {
        this.readed = readed;
    }

    /**
     * True when the relationship with the user is validated, so their private profile opens.
     */
    public boolean isValidated() {
        return validated;
    }
}
