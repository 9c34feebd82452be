/*
 * Pairs three criteria constants with strings from getType; DISPLAY_PROFILE maps to the plural
 * display_profiles.
 */
package com.synelin.nda.tools.enumerations;

public enum CriteriasType
{
	SEARCH("search"),
	DISPLAY_PROFILE("display_profiles"),
	DISPLAY_STORIES("display_stories");

	private String mType;

	CriteriasType(String p_Type)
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
