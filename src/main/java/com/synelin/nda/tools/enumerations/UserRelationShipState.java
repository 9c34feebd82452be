/*
 * Pairs eight relationship states with strings from getState; each string is the lowercased name
 * except NOT_FRIEND, which gives notfriend.
 */
package com.synelin.nda.tools.enumerations;

public enum UserRelationShipState
{
    NOT_FRIEND("notfriend"),
    PENDING("pending"),
    WAITING("waiting"),
    FRIEND("friend"),
    POSTPONED("postponed"),
    REJECTED("rejected"),
    /**
     * REJECT and REJECTED are separate values, reject versus rejected.
     */
    REJECT("reject"),
    PENDING_POSTPONED("pending_postponed");

    private String mState;

    UserRelationShipState(String p_State)
    {
        mState = p_State;
    }

    public String getState()
    {
        return mState;
    }

    public String toString()
    {
        return super.toString();
    }

}
