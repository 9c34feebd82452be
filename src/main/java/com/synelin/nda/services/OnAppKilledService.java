/*
 * Started service whose only work is noticing when the app's task is removed. At that point
 * onTaskRemoved broadcasts the KILL_SERVICE action locally and then stops the service.
 */
package com.synelin.nda.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.synelin.nda.tools.DebugLog;
import com.synelin.nda.tools.enumerations.IntentKey;

public class OnAppKilledService extends Service {

    private static final String TAG = OnAppKilledService.class.getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service runs only as a started service.
        return null;
    }

    public OnAppKilledService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLog.d(TAG, "Service Started");
        // NOT_STICKY means that if the system kills the service, it is not recreated until
        // something starts it again.
        return android.app.Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.d(TAG, "Service Destroyed");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        DebugLog.d(TAG, "END");
        sendMessageToActivity();
        stopSelf();
    }

    private void sendMessageToActivity() {
        Intent intent = new Intent(IntentKey.KILL_SERVICE.toString());
        // LocalBroadcastManager delivers only to receivers in this process that are registered for
        // the KILL_SERVICE action string.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.d(TAG, "onCreate");
    }
}
