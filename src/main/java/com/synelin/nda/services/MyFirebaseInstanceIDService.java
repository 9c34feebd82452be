/*
 * Reacts to a refreshed Firebase instance-ID token by logging it and asking the application object
 * to register the token again.
 */
package com.synelin.nda.services;

import com.google.firebase.iid.FirebaseInstanceIdService;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.tools.DebugLog;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
        private static final String TAG = MyFirebaseInstanceIDService.class.getSimpleName();

        public MyFirebaseInstanceIDService() {
        }

        @Override
        public void onTokenRefresh() {
                super.onTokenRefresh();
                DebugLog.d(TAG, "on Token Refresh called");
                // Runs after the base handling, on every refresh.
                NdaApplication.app().registerToken();
        }
}
