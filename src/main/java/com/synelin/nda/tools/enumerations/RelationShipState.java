/*
 * Pairs seven relationship states with strings from getState; two differ from the constant name:
 * VERDICT gives postponed and BLOCK_WITH_REPORT gives blocked_with_report.
 */
package com.synelin.nda.tools.enumerations;

public enum RelationShipState
{
	ACCEPTED("accepted"),
	REFUSED("refused"),
	VERDICT("postponed"),
	VALIDATED("validated"),
	REJECTED("rejected"),
	BLOCK_WITH_REPORT("blocked_with_report"),
	BLOCKED("blocked");

	private String mState;
	
	RelationShipState(String p_State)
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
