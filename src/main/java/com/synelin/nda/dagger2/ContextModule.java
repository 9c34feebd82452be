package com.synelin.nda.dagger2;

import android.content.Context;

import dagger.Provides;

/**
 * This module holds the {@link Context} for all components of the application.
 */

@dagger.Module
public class ContextModule {

  private final Context mContext;

  public ContextModule(Context context) {
    // Keeps the application context, so no activity is held beyond its lifetime.
    mContext = context.getApplicationContext();
  }

    @Provides
    public Context context() {
        return mContext;
    }
}
