/*
 * Callback interface; the accept and decline methods receive an Android Dialog, the other two take
 * nothing.
 */
package com.synelin.nda.listener;

import android.app.Dialog;

public interface DirectMessageDialogListener {
    void onAccept(Dialog dialog);

    void onDecline(Dialog dialog);

    void onClose();

    void onSeeProfile();
}
