/*
 * Callback interface of four no-argument notifications for an implementer to handle.
 */
package com.synelin.nda.listener;

public interface RelationShipListener {
    void onAcceptUser();
    void onRefuseUser();
    void onNoMoreRelation();
    void onVerdict();
}
