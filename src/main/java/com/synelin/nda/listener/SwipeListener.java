/*
 * Callback interface of four no-argument notifications for an implementer to handle.
 */
package com.synelin.nda.listener;

public interface SwipeListener {
    void onSwipeToLeft();
    void onSwipeBottom();
    void onClose();
    void onTap();
}
