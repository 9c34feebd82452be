/*
 * Maps two orientations to strings; value() reverses getValue by scanning the constants.
 */
package com.synelin.nda.tools.enumerations;

import android.text.TextUtils;

public enum StoryOrientation
{
	PORTRAIT("portrait"),
	LANDSCAPE("landscape");

	private String mOrientation;

	StoryOrientation(String p_Orientation)
	{
		mOrientation = p_Orientation;
	}

	public String getValue()
	{
		return mOrientation;
	}

	public static StoryOrientation value(String p_Orientation)
	{
		for(StoryOrientation orientation : values())
		{
			if(TextUtils.equals(orientation.getValue(), p_Orientation))
			{
				return orientation;
			}
		}
		// Unmatched text, including null or a different letter case, yields PORTRAIT rather than
		// null.
		return PORTRAIT;
	}
}
