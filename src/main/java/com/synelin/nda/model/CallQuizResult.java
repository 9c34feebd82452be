/*
 * Quiz result response holding the participants and the QuizResult. getCurrentUser and getUser
 * split the users list by comparing ids with the signed-in profile's user id, read from
 * NdaApplication preferences. Only the first two entries are ever looked at.
 */
package com.synelin.nda.model;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.model.user.User;

import java.util.ArrayList;

public class CallQuizResult extends GenericModel {

    private ArrayList<User> users;
    private QuizResult quizz;

    public ArrayList<User> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<User> users) {
        this.users = users;
    }

    public QuizResult getQuizz() {
        return quizz;
    }

    public void setQuizz(QuizResult quizz) {
        this.quizz = quizz;
    }

    @Override
    public String toString() {
        return "CallQuizResult{" +
                "users=" + users +
                ", quizz=" + quizz +
                '}';
    }





    /**
     * Returns whichever of the first two users has the signed-in id, checking index 0 first.
     * Returns null when the list is null or empty, or when neither entry matches. Example: ids [7,
     * 3] with profile id 3 give users.get(1).
     */
    public User getCurrentUser(){
        User user =null;
        if (users != null && !users.isEmpty()) {
            if (users.get(0).getId() == NdaApplication.app().getPreferences().getProfile().getUser().getId()) {
                user = users.get(0);
            } else {
                if(users.size() > 1 && NdaApplication.app().getPreferences().getProfile().getUser().getId() == users.get(1).getId()){
                    user = users.get(1);
                }
            }
        }
        return user;
    }

    /**
     * Returns the other participant: index 0 if its id differs from the profile id, otherwise
     * index 1 when it exists. Index 1 is returned without comparing its id. A one-entry list
     * holding only the signed-in user yields null.
     */
    public User getUser(){
        User user = null;
        if (users != null && !users.isEmpty()) {
            if (users.get(0).getId() != NdaApplication.app().getPreferences().getProfile().getUser().getId()) {
                user = users.get(0);
            } else {
                if(users.size() > 1){
                    user = users.get(1);
                }
            }
        }
        return user;
    }
}
