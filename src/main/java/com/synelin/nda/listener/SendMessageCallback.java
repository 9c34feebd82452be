/*
 * Callback interface whose two methods each receive a NotificationRow.MessageChat item, one for
 * text sending and one for photo sending.
 */
package com.synelin.nda.listener;

import com.synelin.nda.model.NotificationRow;

public interface SendMessageCallback {
    void retrySendTextMessageFail(NotificationRow.MessageChat chat);

    void retrySendPhotoMessageFail(NotificationRow.MessageChat chat);
}
