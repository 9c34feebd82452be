// Stand-in for Firebase's instance id (the push service can't be had here): a random token made once
// per install and kept in its own SharedPreferences file of the app, until deleteInstanceId forgets it.
// A new token starts the app's instance id service (the manifest's instance id event).
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.synelin.nda.NdaApplication;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {
    private static final String PREFS_NAME = "instance_id";
    private static final String TOKEN_KEY = "token";
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null before the application has been created.
     */
    public synchronized String getToken() {
        SharedPreferences preferences = preferences();
        if (preferences == null) {
            return null;
        }
        String token = preferences.getString(TOKEN_KEY, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(TOKEN_KEY, token).commit();
            // As Firebase does, the app's instance id service hears of the new token.
            NdaApplication.app().startService(new Intent("com.google.firebase.INSTANCE_ID_EVENT")
                    .setPackage(NdaApplication.app().getPackageName()));
        }
        return token;
    }

    public synchronized void deleteInstanceId() throws IOException {
        SharedPreferences preferences = preferences();
        if (preferences != null && !preferences.edit().remove(TOKEN_KEY).commit()) {
            throw new IOException("Could not delete the instance id");
        }
    }

    private static SharedPreferences preferences() {
        NdaApplication app = NdaApplication.app();
        return app == null ? null : app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
