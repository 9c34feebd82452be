package com.synelin.nda.tools.enumerations;

/**
 * The codes are not in declaration order and 2 is not used.
 */
public enum StoryType
{
	LIST_DIVIDER(0),
	EMPTY_FILTERED_LIST(1),
	LOADER(5),
	DATA(3),
	COACH(4),
	ADD_STORY(6),
	FIRST_CONTACT(7),
	FIRST_CONTACT_LOADER(8);

	private int mType;

	StoryType(int p_Type)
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
