/*
 * Per-talking record of whether each of two quiz showcases has been shown. One flag covers a quiz
 * answered by all users, the other a quiz the current user has not yet answered. Both flags start
 * false.
 */
package com.synelin.nda.model;

public class ShowCaseView {

    // talking id
    private int talkingId;
    private boolean quizAnsweredByAllUsersShowed;
    private boolean quizNotYestAnsweredByCurrentUserShowed;

    public int getTalkingId() {
        return talkingId;
    }

    public void setTalkingId(int talkingId) {
        this.talkingId = talkingId;
    }

    public boolean isQuizAnsweredByAllUsersShowed() {
        return quizAnsweredByAllUsersShowed;
    }

    public void setQuizAnsweredByAllUsersShowed(boolean quizAnswredByAllUsers) {
        this.quizAnsweredByAllUsersShowed = quizAnswredByAllUsers;
    }

    public boolean isQuizNotYestAnsweredByCurrentUserShowed() {
        return quizNotYestAnsweredByCurrentUserShowed;
    }

    public void setQuizNotYestAnsweredByCurrentUserShowed(boolean quizNotYestAnswredByCurrentUser) {
        this.quizNotYestAnsweredByCurrentUserShowed = quizNotYestAnswredByCurrentUser;
    }
}
