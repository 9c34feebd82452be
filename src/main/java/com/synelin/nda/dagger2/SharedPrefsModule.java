/*
 * Dagger module that builds a new, unscoped SharedPreferencesManager from the application Context
 * of the included ContextModule.
 */
package com.synelin.nda.dagger2;

import android.content.Context;

import com.synelin.nda.manager.SharedPreferencesManager;

import dagger.Provides;

@dagger.Module(includes = ContextModule.class)
public class SharedPrefsModule {

    @Provides
    public SharedPreferencesManager sharedPreferences(Context context) {
        return new SharedPreferencesManager(context);
    }
}
