/*
 * Callback pair whose methods each receive a Talking item together with its int position.
 */
package com.synelin.nda.listener;

import com.synelin.nda.model.talking.Talking;

public interface TalkingListener {
    void onClick(Talking talking, int position);
    void onDelete(Talking talking, int position);
}
