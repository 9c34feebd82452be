/*
 * Dagger module that builds a new, unscoped FontManager from the Context supplied by the included
 * ContextModule.
 */
package com.synelin.nda.dagger2;

import android.content.Context;

import com.synelin.nda.manager.FontManager;

import dagger.Provides;

@dagger.Module(includes = ContextModule.class)
public class FontModule {
    @Provides
    public FontManager getFontManager(Context context){
        return new FontManager(context);
    }
}
