/*
 * Puts two analytics services behind one lazily created singleton. Firebase Analytics receives
 * named events, screens and user properties, and Adjust receives attribution and revenue events.
 * The constructor first starts Adjust and registers an activity-lifecycle hook that reports resume
 * and pause to it. It then gets the Firebase instance that the tracking methods use.
 */
package com.synelin.nda.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.tools.DebugLog;

public class TrackingManager {

    private Context context;

    private static TrackingManager ourInstance;

    private FirebaseAnalytics mFireBaseAnalytics;

    /**
     * Only the first call's context is used, and only its application context is kept, so passing
     * an activity does not hold on to it.
     */
    public static TrackingManager getInstance(Context appContext) {
        if(ourInstance == null)
            ourInstance = new TrackingManager(appContext);

        return ourInstance;
    }

    private TrackingManager(Context appContext) {
        this.context = appContext.getApplicationContext();
        initAdjust();
        initFireBaseAnalytics();
    }

    private void initFireBaseAnalytics() {
        mFireBaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    private void initAdjust(){
        // Runs in the "production" environment with verbose SDK logging. The context is cast to
        // NdaApplication, so the application object must be of that class or construction throws
        // ClassCastException.
        AdjustConfig config = new AdjustConfig(context, "YOUR_ADJUST_APP_TOKEN", "production");
        config.setLogLevel(LogLevel.VERBOSE);
        Adjust.onCreate(config);
        ((NdaApplication)context).registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
    }

    public void trackEvent(String name, Bundle params){
        DebugLog.d("trackEvent", name);
        mFireBaseAnalytics.logEvent(name, params);
    }

    public void trackScreen(Activity activity, String screenName){
        DebugLog.d("trackScreen", screenName);
        // The screen name is passed both as the screen name and as the screen class override.
        mFireBaseAnalytics.setCurrentScreen(activity, screenName, screenName);
    }

    public void adjustTrackEvent(String token){
        Adjust.trackEvent(new AdjustEvent(token));
    }

    /**
     * Sends the same plain event as adjustTrackEvent; only the method name differs.
     */
    public void adjustBillingClickEvent(String token){
        Adjust.trackEvent(new AdjustEvent(token));
    }

    /**
     * Revenue is always reported in euros. The order id lets Adjust ignore repeats of the same
     * purchase.
     */
    public void adjustBillingEvent(String token, String orderId, double revenue){
        AdjustEvent event = new AdjustEvent(token);
        event.setOrderId(orderId);
        event.setRevenue(revenue, "EUR");

        Adjust.trackEvent(event);
    }

    /**
     * Adjust needs resume and pause from each activity to measure sessions, so the other lifecycle
     * callbacks do nothing.
     */
    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }
        @Override public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
        @Override public void onActivityDestroyed(Activity activity) { }
    }

    public void setUserProperties(String key, String value) {
        mFireBaseAnalytics.setUserProperty(key, value);
    }
}
