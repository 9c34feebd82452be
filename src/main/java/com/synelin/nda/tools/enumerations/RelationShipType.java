/*
 * Four constants with strings from getType; the three suggestion values map to propositions
 * strings, INVITATIONS to invitations.
 */
package com.synelin.nda.tools.enumerations;

public enum RelationShipType
{
	SUGGESTIONS("propositions"),
	INVITATIONS("invitations"),
	SUGGESTION_HF("propositions_hf"),
	SUGGESTION_OTHER("propositions_other");
	
	private String mType;
	
	RelationShipType(String p_Type)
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
