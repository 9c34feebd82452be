/*
 * Links the activity's animation_splashscreen field to its view when constructed and clears it on
 * unbind, after the base class has bound its own views.
 */
package com.synelin.nda.view.activitie;

import android.view.View;

import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.synelin.nda.R;

public class SplashScreenActivity_ViewBinding extends BaseActivity_ViewBinding {
    private SplashScreenActivity target;

    public SplashScreenActivity_ViewBinding(SplashScreenActivity target) {
        // With no explicit root, views are searched under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public SplashScreenActivity_ViewBinding(SplashScreenActivity target, View source) {
        super(target, source);

        this.target = target;

        target.animation_splashscreen = Utils.findRequiredViewAsType(source, R.id.animation_splashscreen, "field 'animation_splashscreen'", LottieAnimationView.class);
    }

    @Override
    public void unbind() {
        SplashScreenActivity target = this.target;
        // Unbinding twice throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.animation_splashscreen = null;

        super.unbind();
    }
}
