/*
 * Wires the eight annotated fields of TutorialHomeFragment to views in the inflated layout and
 * releases them. The constructor looks up each id in the source view and writes the result into
 * the fragment's fields. unbind nulls those eight fields and forgets the target, after which
 * another call throws.
 */
package com.synelin.nda.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synelin.nda.R;

public class TutorialHomeFragment_ViewBinding implements Unbinder {
  private TutorialHomeFragment target;

  @UiThread
  public TutorialHomeFragment_ViewBinding(TutorialHomeFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout, with the quoted field name in the
    // error message. mVLine1 is looked up without a cast because its field is a plain View.
    target.textView1TutorialHome = Utils.findRequiredViewAsType(source, R.id.textView1TutorialHome, "field 'textView1TutorialHome'", TextView.class);
    target.textView2TutorialHome = Utils.findRequiredViewAsType(source, R.id.textView2TutorialHome, "field 'textView2TutorialHome'", TextView.class);
    target.textView3TutorialHome = Utils.findRequiredViewAsType(source, R.id.textView3TutorialHome, "field 'textView3TutorialHome'", TextView.class);
    target.imageViewTutorialHome = Utils.findRequiredViewAsType(source, R.id.imageViewTutorialHome, "field 'imageViewTutorialHome'", ImageView.class);
    target.mIVInsc = Utils.findRequiredViewAsType(source, R.id.iv_insc, "field 'mIVInsc'", ImageView.class);
    target.mIVPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'mIVPhoto'", ImageView.class);
    target.mIVProfile = Utils.findRequiredViewAsType(source, R.id.iv_profile, "field 'mIVProfile'", ImageView.class);
    target.mVLine1 = Utils.findRequiredView(source, R.id.v_line_1, "field 'mVLine1'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView1TutorialHome = null;
    target.textView2TutorialHome = null;
    target.textView3TutorialHome = null;
    target.imageViewTutorialHome = null;
    target.mIVInsc = null;
    target.mIVPhoto = null;
    target.mIVProfile = null;
    target.mVLine1 = null;
  }
}
