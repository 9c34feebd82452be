/*
 * Three constants with int codes 0 to 2 in declaration order, read via getType.
 */
package com.synelin.nda.tools.enumerations;

public enum SlideRowType
{
	EQUAL_ANSWER(0),
	DIFFERENT_ANSWER(1),
	HEADER(2);
	
	private int mType;
	
	SlideRowType(int p_Type)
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
