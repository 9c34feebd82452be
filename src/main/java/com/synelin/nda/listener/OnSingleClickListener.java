/*
 * Click handler that forwards a click to onSingleClick only when more than 400 ms of uptime have
 * passed since the previous click on this same instance.
 */
package com.synelin.nda.listener;

import android.os.SystemClock;
import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 400L;
    private long mLastClickTime;

    public abstract void onSingleClick(View v);

    @Override
    public final void onClick(View v) {
        long currentClickTime = SystemClock.uptimeMillis();
        long elapsedTime = currentClickTime - mLastClickTime;
        // The time is stored even for dropped clicks, so a steady burst of taps under 400 ms apart
        // stays ignored; a gap of exactly 400 ms is also dropped.
        mLastClickTime = currentClickTime;
        if (elapsedTime <= MIN_CLICK_INTERVAL) return;
        onSingleClick(v);
    }
}
