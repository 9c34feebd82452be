/*
 * Lazily created singleton that infers foreground and background from activity start and stop
 * calls. stateCounter counts activities that have started but not yet stopped, and zero means
 * background, including before any activity starts. Callers must pair every onActivityStarted with
 * an onActivityStopped to keep the counter right. The listener hears only real transitions.
 */
package com.synelin.nda.tools;

import android.app.Activity;

public class ApplicationManager {

    private static ApplicationManager instance;
    public interface ForegroundListener {
        void onBecameForeground();
        void onBecameBackground();
    }

    public static ApplicationManager getInstance() {
        if (instance == null)
            instance = new ApplicationManager();
        return instance;
    }

    public static final String TAG = ApplicationManager.class.getSimpleName();
    private int stateCounter;
    private boolean wasInBackground;

    public boolean isForeground() {
        return !isBackground();
    }

    public boolean isBackground() {
        return stateCounter == 0;
    }


    /**
     * wasInBackground starts false, so the first launch gets no onBecameForeground; only a return
     * after a background transition does. If the listener throws, the exception is logged and the
     * counter still increments.
     */
    public void onActivityStarted(Activity activity, ForegroundListener listener) {
        if (wasInBackground) {
            wasInBackground = false;
            try {
                listener.onBecameForeground();
            } catch (Exception e) {
                DebugLog.e(TAG, "Listener threw exception!", e);
            }
        } else {
            DebugLog.d(TAG, "still foreground");
        }
        stateCounter++;
    }

    /**
     * When the last activity finishes, wasInBackground is cleared without a callback. A
     * configuration change such as rotation drops the counter to zero briefly without reporting
     * background.
     */
    public void onActivityStopped(Activity activity, ForegroundListener listener) {
        stateCounter--;
        if (activity.isFinishing()) {
            wasInBackground = false;
        } else if (!activity.isChangingConfigurations()) {
            if (isBackground()) {
                wasInBackground = true;
                try {
                    listener.onBecameBackground();
                } catch (Exception e) {
                    DebugLog.e(TAG, "Listener threw exception!", e);
                }
            } else {
                DebugLog.d(TAG, "still foreground");
            }
        } else {
            DebugLog.d(TAG, "isChangingConfigurations");
        }
    }
}
