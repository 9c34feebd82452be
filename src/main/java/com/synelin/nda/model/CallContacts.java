package com.synelin.nda.model;

import com.synelin.nda.model.user.User;

import java.util.ArrayList;

/**
 * One page of the user's contacts plus the general and invitation counters.
 */
public class CallContacts extends GenericModel {

    private ArrayList<User> users;
    private Counters counters;

    public ArrayList<User> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<User> users) {
        this.users = users;
    }

    public Counters getCounters() {
        return counters;
    }

    public void setCounters(Counters counters) {
        this.counters = counters;
    }
}
