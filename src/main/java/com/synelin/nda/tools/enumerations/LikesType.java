/*
 * Two constants carrying int codes 1 and 2, returned by getType.
 */
package com.synelin.nda.tools.enumerations;

public enum LikesType
{
	LOADER(1),
	DATA(2);

	private int mType;

	LikesType(int p_Type)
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
