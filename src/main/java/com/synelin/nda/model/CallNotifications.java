/*
 * Gson reads each counter as a nested object {"count": n}, so callers unwrap it, as in
 * getNews().getCount(). A key missing from the reply leaves its Counter null. A Counter without a
 * count reads 0.
 */
package com.synelin.nda.model;

import com.google.gson.annotations.SerializedName;

/**
 * Badge counts, each sent as an object holding a count.
 */
public class CallNotifications extends GenericModel {

    private Counter news;
    private Counter invitations;
    private Counter messages;
    /**
     * Snake-case JSON keys map onto camel-case fields here and on the next field.
     */
    @SerializedName("new_contacts")
    private Counter newContacts;
    @SerializedName("new_advices")
    private Counter newAdvices;

    public Counter getNews() {
        return news;
    }

    public Counter getInvitations() {
        return invitations;
    }

    public Counter getMessages() {
        return messages;
    }

    public Counter getNewContacts() {
        return newContacts;
    }

    public Counter getNewAdvices() {
        return newAdvices;
    }

    public static class Counter {
        private int count;

        public int getCount() {
            return count;
        }
    }
}
