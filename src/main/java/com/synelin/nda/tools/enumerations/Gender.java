/*
 * Three constants whose getType string and lowercased toString match, so MAN yields man either
 * way.
 */
package com.synelin.nda.tools.enumerations;

public enum Gender
{
	BOTH("both"),
	WOMAN("woman"),
	MAN("man");
	
	private String mType;
	
	Gender(String p_Type)
	{
		mType = p_Type;
	}

	public String getType()
	{
		return mType;
	}

	public String toString()
	{
		return super.toString().toLowerCase();
	}
}
