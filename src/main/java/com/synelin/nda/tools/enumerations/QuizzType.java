/*
 * Two constants; getType returns welcome or icebreak, and toString the constant name.
 */
package com.synelin.nda.tools.enumerations;

public enum QuizzType
{
	WELCOME("welcome"),
	BREAKER("icebreak");

	private String mType;

	QuizzType(String p_Type)
	{
		mType = p_Type;
	}

	public String getType()
	{
		return mType;
	}

	public String toString()
	{
		return super.toString();
	}

}
