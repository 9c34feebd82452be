/*
 * Connects the fragment's annotated view fields to the views in an inflated layout and later
 * releases them. The constructor looks up each id in the source view and assigns the result
 * directly to the target's fields, so those fields cannot be private. unbind sets the same fields
 * back to null and drops the target, so a second call fails.
 */
package com.synelin.nda.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.synelin.nda.R;

public class QuizValidationFragment_ViewBinding implements Unbinder {
  private QuizValidationFragment target;

  @UiThread
  public QuizValidationFragment_ViewBinding(QuizValidationFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the quoted field when the id
    // is absent, and casts the view to the given class; the four line fields use findRequiredView
    // with no cast because they are plain View.
    target.animationHeadQuizValidation = Utils.findRequiredViewAsType(source, R.id.animationHeadQuizValidation, "field 'animationHeadQuizValidation'", LottieAnimationView.class);
    target.mIVInsc = Utils.findRequiredViewAsType(source, R.id.iv_insc, "field 'mIVInsc'", ImageView.class);
    target.mIVPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'mIVPhoto'", ImageView.class);
    target.mIVProfile = Utils.findRequiredViewAsType(source, R.id.iv_profile, "field 'mIVProfile'", ImageView.class);
    target.mVLine1 = Utils.findRequiredView(source, R.id.v_line_1, "field 'mVLine1'");
    target.mVLine2 = Utils.findRequiredView(source, R.id.v_line_2, "field 'mVLine2'");
    target.mVLine3 = Utils.findRequiredView(source, R.id.v_line_3, "field 'mVLine3'");
    target.mVLine4 = Utils.findRequiredView(source, R.id.v_line_4, "field 'mVLine4'");
    target.linearLayoutVisualisationProfile = Utils.findRequiredViewAsType(source, R.id.linearLayoutVisualisationProfile, "field 'linearLayoutVisualisationProfile'", LinearLayout.class);
    target.imageviewVisualisationProfile = Utils.findRequiredViewAsType(source, R.id.imageviewVisualisationProfile, "field 'imageviewVisualisationProfile'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuizValidationFragment target = this.target;
    // A repeated unbind finds target already null and fails here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.animationHeadQuizValidation = null;
    target.mIVInsc = null;
    target.mIVPhoto = null;
    target.mIVProfile = null;
    target.mVLine1 = null;
    target.mVLine2 = null;
    target.mVLine3 = null;
    target.mVLine4 = null;
    target.linearLayoutVisualisationProfile = null;
    target.imageviewVisualisationProfile = null;
  }
}
