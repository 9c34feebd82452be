/*
 * Looks up LoaderActivity's two animation views and greeting text in the given view tree, and
 * nulls them on unbind. It implements Unbinder directly, so it has no base binding to call. The
 * one-argument constructor searches the window's decor view.
 */
package com.synelin.nda.view.activitie;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.synelin.nda.R;

public class LoaderActivity_ViewBinding implements Unbinder {
  private LoaderActivity target;

  public LoaderActivity_ViewBinding(LoaderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoaderActivity_ViewBinding(LoaderActivity target, View source) {
    this.target = target;

    target.animation1 = Utils.findRequiredViewAsType(source, R.id.animation_rocket, "field 'animation1'", LottieAnimationView.class);
    target.animation2 = Utils.findRequiredViewAsType(source, R.id.animation_fire, "field 'animation2'", LottieAnimationView.class);
    target.helloTxt = Utils.findRequiredViewAsType(source, R.id.hello_txt, "field 'helloTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    LoaderActivity target = this.target;
    // Unbinding twice throws, since target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.animation1 = null;
    target.animation2 = null;
    target.helloTxt = null;
  }
}
