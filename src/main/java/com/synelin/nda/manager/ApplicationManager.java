/*
 * Lazily created singleton that counts started minus stopped activities to tell whether any
 * activity is still running. Each activity must call onActivityStarted and onActivityStopped in
 * matching pairs; a count of zero means background. The listener passed in gets onBecameBackground
 * when the count falls to zero outside a configuration change, and onBecameForeground on the next
 * start after that.
 */
package com.synelin.nda.manager;

import android.app.Activity;
import android.util.Log;

public class ApplicationManager {

    public static final String TAG = "ApplicationManager";

    private static ApplicationManager instance;

    /**
     * Number of started activities not yet stopped; isBackground and isForeground are both derived
     * from it.
     */
    private int stateCounter;
    private boolean wasInBackground;

    public static ApplicationManager getInstance() {
        if (instance == null) {
            instance = new ApplicationManager();
        }
        return instance;
    }

    public boolean isForeground() {
        return !isBackground();
    }

    public boolean isBackground() {
        return stateCounter == 0;
    }

    public void onActivityStarted(Activity currentActivity, ForegroundListener listener) {
        stateCounter++;
        // The flag starts false, so the very first start only logs and never notifies the
        // listener.
        if (wasInBackground) {
            wasInBackground = false;
            Log.i(TAG, "went foreground");

            // Exceptions from the listener are logged and swallowed, so the counter and flag
            // updates already made stay in place.
            try {
                listener.onBecameForeground();
            } catch (Exception e) {
                Log.e(TAG, "Listener threw exception!", e);
            }
        } else {
            Log.d(TAG, "still foreground");
        }
    }
    public void onActivityStopped(Activity currentActivity, ForegroundListener listener) {
        stateCounter--;
        // During a configuration change the activity is recreated, so no background transition is
        // reported, though the counter is still decremented.
        if (!currentActivity.isChangingConfigurations()) {
            if (isBackground()) {
                wasInBackground = true;
                Log.i(TAG, "went background");

                try {
                    listener.onBecameBackground();
                } catch (Exception e) {
                    Log.e(TAG, "Listener threw exception!", e);
                }
            } else {
                Log.d(TAG, "still foreground");
            }
        } else {
            Log.d(TAG, "isChangingConfigurations");
        }
    }

    public interface ForegroundListener {

        void onBecameForeground();

        void onBecameBackground();
    }
}
