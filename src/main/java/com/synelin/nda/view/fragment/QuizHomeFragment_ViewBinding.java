/*
 * Connects a QuizHomeFragment to its inflated layout by looking up each view by ID and storing it
 * in the fragment's fields. The constructor fills the seven fields, and unbind sets them back to
 * null and may run only once.
 */
package com.synelin.nda.view.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.synelin.nda.R;

public class QuizHomeFragment_ViewBinding implements Unbinder {
  private QuizHomeFragment target;

  @UiThread
  public QuizHomeFragment_ViewBinding(QuizHomeFragment target, View source) {
    this.target = target;

    target.animation_head_quizz = Utils.findRequiredViewAsType(source, R.id.animation_head_quizz, "field 'animation_head_quizz'", LottieAnimationView.class);
    target.mIVInsc = Utils.findRequiredViewAsType(source, R.id.iv_insc, "field 'mIVInsc'", ImageView.class);
    target.mIVPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'mIVPhoto'", ImageView.class);
    target.mIVProfile = Utils.findRequiredViewAsType(source, R.id.iv_profile, "field 'mIVProfile'", ImageView.class);
    // The three line views are stored as plain View, so no type check is made for them, unlike the
    // image and animation views above.
    target.mVLine1 = Utils.findRequiredView(source, R.id.v_line_1, "field 'mVLine1'");
    target.mVLine2 = Utils.findRequiredView(source, R.id.v_line_2, "field 'mVLine2'");
    target.mVLine3 = Utils.findRequiredView(source, R.id.v_line_3, "field 'mVLine3'");
  }

  @Override
  @CallSuper
  public void unbind() {
    QuizHomeFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.animation_head_quizz = null;
    target.mIVInsc = null;
    target.mIVPhoto = null;
    target.mIVProfile = null;
    target.mVLine1 = null;
    target.mVLine2 = null;
    target.mVLine3 = null;
  }
}
