/*
 * Gives five constants fixed int codes 0 to 4, in declaration order, read back through getType.
 */
package com.synelin.nda.tools.enumerations;

public enum ContactType
{
	LOADER(0),
	DATA(1),
	HEADER(2),
	EMPTY_HEADER(3),
	INVITATIONS(4);
	
	private int mType;
	
	ContactType(int p_Type)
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
