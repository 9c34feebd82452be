/*
 * Response model that adds only a list of model.user.User entries to GenericModel.
 */
package com.synelin.nda.model;

import com.synelin.nda.model.user.User;

import java.util.ArrayList;

public class CallVerdict extends GenericModel{

    private ArrayList<User> users;

    public ArrayList<User> getUsers() {
        return users;
    }





}
