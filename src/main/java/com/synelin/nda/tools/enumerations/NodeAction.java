/*
 * Seven actions, each with a distinct int code 0 to 6 from getType.
 */
package com.synelin.nda.tools.enumerations;

public enum NodeAction
{
    /**
     * ordinal() matches getType only for SEND_MESSAGE, so code comparisons must use getType.
     */
    SEND_MESSAGE(0),
    SEND_MESSAGE_TEXT(5),
    SEND_MESSAGE_PHOTO(6),
    AUTH_USER(4),
    JOIN_ROOM(1),
    SEND_QUIZ(2),
    NO_ACTION(3);

    private int mType;

    NodeAction(int p_Type)
    {
        mType = p_Type;
    }

    public int getType()
    {
        return mType;
    }

    public String toString()
    {
        return super.toString();
    }
}
