/*
 * Three plain constants with no stored code or string value.
 */
package com.synelin.nda.tools.enumerations;

public enum BlockStoryActions
{
	REPORT_CONTENT,
	REPORT_USER,
	BLOCK_USER
}
