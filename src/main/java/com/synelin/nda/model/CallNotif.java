package com.synelin.nda.model;

import java.util.ArrayList;

/**
 * One page of notifications plus the server's "timestamp", used to show how old each one is.
 */
public class CallNotif extends GenericModel {

    private ArrayList<Notification> notifications;
    private Long timestamp;

    public ArrayList<Notification> getNotifications() {
        return notifications;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    /**
     * True when at least one notification is not yet read; null and empty lists give false.
     */
    public boolean hasNotSeenNotification() {
        if (notifications == null) return false;
        for (Notification notification : notifications) {
            if (!notification.isReaded()) return true;
        }
        return false;
    }
}
