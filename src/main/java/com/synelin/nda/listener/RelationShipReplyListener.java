/*
 * Callback interface with two no-argument methods, one for a reply and one for a failure.
 */
package com.synelin.nda.listener;

public interface RelationShipReplyListener {
    void onRelationShipReplied();
    void onRelationShipFailed();
}
