package com.synelin.nda.model;

import com.synelin.nda.model.user.User;

import java.util.ArrayList;

/**
 * One page of the users who liked a story.
 */
public class CallUsersLikes extends GenericModel {

    private ArrayList<User> users;

    public ArrayList<User> getUsers() {
        return users;
    }
}
