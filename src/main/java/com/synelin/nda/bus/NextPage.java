/*
 * Empty class; an instance carries nothing beyond its type.
 */
package com.synelin.nda.bus;

public class NextPage {
}
