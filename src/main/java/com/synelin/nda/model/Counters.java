/*
 * Two counters, general and invitations, mapped from those JSON keys onto m-prefixed fields. The
 * accessors add a Count suffix, so the Java names differ from the keys.
 */
package com.synelin.nda.model;

import com.google.gson.annotations.SerializedName;

public class Counters {

    @SerializedName("general")
    private int mGeneral;

    @SerializedName("invitations")
    private int mInvitations;

    public int getGeneralCount() {
        return mGeneral;
    }

    public void setGeneralCount(int mGeneral) {
        this.mGeneral = mGeneral;
    }

    public int getInvitationsCount() {
        return mInvitations;
    }

    public void setInvitationsCount(int mInvitations) {
        this.mInvitations = mInvitations;
    }
}
