/*
 * Callback interface with two no-argument notifications for an implementer to handle.
 */
package com.synelin.nda.listener;

public interface CoachBillingListener {
    void onBoosterRequired();
    void onBoosterSpent();
}
