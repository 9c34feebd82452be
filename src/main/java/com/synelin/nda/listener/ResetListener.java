/*
 * Callback interface; reset receives a boolean reloadData flag and the other method takes nothing.
 */
package com.synelin.nda.listener;

public interface ResetListener {
    void reset(boolean reloadData);
    void onModerationUpdated();
}
