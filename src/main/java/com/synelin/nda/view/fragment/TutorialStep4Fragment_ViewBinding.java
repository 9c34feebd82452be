/*
 * Looks up each view of the fourth tutorial step's layout by its id under the given root and
 * stores it in the matching field of the fragment, so the fragment can use the views directly once
 * binding is done. The constructor does every lookup at once, and unbind later clears every field
 * so the fragment no longer holds the views. The two calls pair up: each binding gets one unbind,
 * after which this object is spent.
 */
package com.synelin.nda.view.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synelin.nda.R;

public class TutorialStep4Fragment_ViewBinding implements Unbinder {
  private TutorialStep4Fragment target;

  /**
   * Each lookup throws if the id is not found under source or, for the typed lookups, if the view
   * is not of the given class; the quoted field text is used in that error message.
   */
  public TutorialStep4Fragment_ViewBinding(TutorialStep4Fragment target, View source) {
    this.target = target;

    target.textViewTutorialStep4Title = Utils.findRequiredViewAsType(source, R.id.textViewTutorialStep4Title, "field 'textViewTutorialStep4Title'", TextView.class);
    target.textView2TutorialStep4 = Utils.findRequiredViewAsType(source, R.id.textView2TutorialStep4, "field 'textView2TutorialStep4'", TextView.class);
    target.relativeLayoutManTutorialStep4 = Utils.findRequiredViewAsType(source, R.id.relativeLayoutManTutorialStep4, "field 'relativeLayoutManTutorialStep4'", RelativeLayout.class);
    // For this layout and the two line views, only the view's presence is checked, not its type.
    target.relativeLayoutWomanTutorialStep4 = Utils.findRequiredView(source, R.id.relativeLayoutWomanTutorialStep4, "field 'relativeLayoutWomanTutorialStep4'");
    target.mIVInsc = Utils.findRequiredViewAsType(source, R.id.iv_insc, "field 'mIVInsc'", ImageView.class);
    target.mIVPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'mIVPhoto'", ImageView.class);
    target.mIVProfile = Utils.findRequiredViewAsType(source, R.id.iv_profile, "field 'mIVProfile'", ImageView.class);
    target.mVLine1 = Utils.findRequiredView(source, R.id.v_line_1, "field 'mVLine1'");
    target.mVLine2 = Utils.findRequiredView(source, R.id.v_line_2, "field 'mVLine2'");
    target.imageViewCamera = Utils.findRequiredViewAsType(source, R.id.imageViewCamera, "field 'imageViewCamera'", ImageView.class);
    target.imageViewHand = Utils.findRequiredViewAsType(source, R.id.imageViewHand, "field 'imageViewHand'", ImageView.class);
    target.imageViewHandWoman = Utils.findRequiredViewAsType(source, R.id.imageViewHandWoman, "field 'imageViewHandWoman'", ImageView.class);
    target.imageViewCameraWoman = Utils.findRequiredViewAsType(source, R.id.imageViewCameraWoman, "field 'imageViewCameraWoman'", ImageView.class);
    target.mWomanAddStoryCheckBox = Utils.findRequiredViewAsType(source, R.id.womanAddStoryCheckBox, "field 'mWomanAddStoryCheckBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    TutorialStep4Fragment target = this.target;
    // A second unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The fragment reference is dropped before the fields are cleared, so this binding keeps no
    // hold on the fragment afterwards.
    this.target = null;

    target.textViewTutorialStep4Title = null;
    target.textView2TutorialStep4 = null;
    target.relativeLayoutManTutorialStep4 = null;
    target.relativeLayoutWomanTutorialStep4 = null;
    target.mIVInsc = null;
    target.mIVPhoto = null;
    target.mIVProfile = null;
    target.mVLine1 = null;
    target.mVLine2 = null;
    target.imageViewCamera = null;
    target.imageViewHand = null;
    target.imageViewHandWoman = null;
    target.imageViewCameraWoman = null;
    target.mWomanAddStoryCheckBox = null;
  }
}
