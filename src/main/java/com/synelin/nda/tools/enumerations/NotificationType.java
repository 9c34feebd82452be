/*
 * Pairs five notification kinds with strings from getType; most match the constant name
 * lowercased, but LIKE maps to crush.
 */
package com.synelin.nda.tools.enumerations;

public enum NotificationType {
    CONTACT("contact"),
    STORY("story"),
    LIKE("crush"),
    INVITATION("invitation"),
    SUGGESTION("suggestion");

    private String mType;

    NotificationType(String p_Type) {
        mType = p_Type;
    }

    public String getType() {
        return mType;
    }

    public String toString() {
        return super.toString();
    }
}
