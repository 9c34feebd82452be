package com.synelin.nda.model.user;

import com.google.gson.annotations.SerializedName;
import com.synelin.nda.model.GenericModel;

/**
 * A user's profile page. talking_id is the talking with that user, if any; quiz_id the welcome quiz
 * to delete on a retry. userId is only set on the request side.
 */
public class UserProfile extends GenericModel {

    private User user;

    @SerializedName("talking_id")
    private Integer talkingId;

    @SerializedName("quiz_id")
    private Integer quizId;

    private Integer userId;

    public User getUser() {
        return user;
    }

    public Integer getTalkingId() {
        return talkingId;
    }

    public Integer getQuizId() {
        return quizId;
    }

    public void setQuizId(Integer quizId) {
        this.quizId = quizId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
