package com.synelin.nda.model;

import com.google.gson.annotations.SerializedName;
import com.synelin.nda.model.user.User;

import java.util.ArrayList;

/**
 * One page of suggested or inviting users, plus the free matches left.
 */
public class CallRelationShip extends GenericModel {

    private ArrayList<User> users;

    @SerializedName("free_match")
    private int freeMatch;

    public ArrayList<User> getUsers() {
        return users;
    }

    public int getFreeMatch() {
        return freeMatch;
    }

    /**
     * True while at least one free match is left.
     */
    public boolean isFreeMatch() {
        return freeMatch > 0;
    }
}
