// Stand-in for Firebase Analytics (the analytics service can't be had here): it records nothing
// anywhere and only writes each call to the Android log.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        Log.d(TAG, "event " + name + (params == null ? "" : " " + params));
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        Log.d(TAG, "screen " + screenName + " (" + screenClassOverride + ")");
    }

    public void setUserProperty(String name, String value) {
        Log.d(TAG, "user property " + name + "=" + value);
    }
}
