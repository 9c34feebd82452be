/*
 * Maps six push notification kinds to strings from getType; AWARD is the only value without a
 * link_ prefix.
 */
package com.synelin.nda.tools.enumerations;

public enum PushNotificationType
{
	NEW_MESSAGE("link_talking"),
	CONTACT_REQUEST("link_my_contact_invitation"),
	CONTACT_ACCEPTED("link_notification"),
	QUIZ("link_quizz"),
	BOOSTER_CREDITED("link_credit"),
	AWARD("award");

	private String mType;

	PushNotificationType(String p_Type)
	{
		mType = p_Type;
	}

	public String getType()
	{
		return mType;
	}
}
