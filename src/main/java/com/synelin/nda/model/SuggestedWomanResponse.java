package com.synelin.nda.model;

/**
 * Reply to the new profiles call; only the envelope is read.
 */
public class SuggestedWomanResponse extends GenericModel {
}
