/*
 * Maps two award periods to lowercase strings via getType; toString still returns the constant
 * name.
 */
package com.synelin.nda.tools.enumerations;

public enum AwardsType
{
	THIS_MONTH("thismonth"),
	LAST_MONTH("lastmonth");
	
	private String mType;
	
	AwardsType(String p_Type)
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
