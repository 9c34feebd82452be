/*
 * Six constants with int codes 1 and 3 through 7 from getType; no constant holds 0 or 2.
 */
package com.synelin.nda.tools.enumerations;

public enum NotificationListItemType {
    LOADER(1),
    HEADER(3),
    LIKE(4),
    DATA(5),
    INVITATION(6),
    SUGGESTION(7);

    private int mType;

    NotificationListItemType(int p_Type) {
        mType = p_Type;
    }

    public int getType() {
        return mType;
    }

    public String toString() {
        return super.toString();
    }

}
