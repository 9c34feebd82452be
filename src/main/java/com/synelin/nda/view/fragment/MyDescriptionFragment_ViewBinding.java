/*
 * Connects MyDescriptionFragment's annotated fields to views in its inflated layout and clears
 * them again. The constructor looks up each view by id and required type and assigns it to the
 * target; unbind drops the target and nulls every field. unbind can run only once per binding.
 */
package com.synelin.nda.view.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synelin.nda.R;

public class MyDescriptionFragment_ViewBinding implements Unbinder {
  private MyDescriptionFragment target;

  @UiThread
  public MyDescriptionFragment_ViewBinding(MyDescriptionFragment target, View source) {
    this.target = target;

    target.linearLayoutMyDescriptionDescriptif = Utils.findRequiredViewAsType(source, R.id.linearLayoutMyDescriptionDescriptif, "field 'linearLayoutMyDescriptionDescriptif'", LinearLayout.class);
    target.relativeLayoutMyDescriptionFirstName = Utils.findRequiredViewAsType(source, R.id.relativeLayoutMyDescriptionFirstName, "field 'relativeLayoutMyDescriptionFirstName'", RelativeLayout.class);
    target.relativeLayoutMyDescriptionInterested = Utils.findRequiredViewAsType(source, R.id.relativeLayoutMyDescriptionInterested, "field 'relativeLayoutMyDescriptionInterested'", RelativeLayout.class);
    target.relativeLayoutMyDescriptionAge = Utils.findRequiredViewAsType(source, R.id.relativeLayoutMyDescriptionAge, "field 'relativeLayoutMyDescriptionAge'", RelativeLayout.class);
    target.relativeLayoutMyDescriptionCity = Utils.findRequiredViewAsType(source, R.id.relativeLayoutMyDescriptionCity, "field 'relativeLayoutMyDescriptionCity'", RelativeLayout.class);
    target.textviewMyDescriptionDescriptif = Utils.findRequiredViewAsType(source, R.id.textviewMyDescriptionDescriptif, "field 'textviewMyDescriptionDescriptif'", TextView.class);
    target.textviewMyDescriptionFirstName = Utils.findRequiredViewAsType(source, R.id.textviewMyDescriptionFirstName, "field 'textviewMyDescriptionFirstName'", TextView.class);
    target.textviewMyDescriptionCity = Utils.findRequiredViewAsType(source, R.id.textviewMyDescriptionCity, "field 'textviewMyDescriptionCity'", TextView.class);
    target.textviewMyDescriptionAttraction = Utils.findRequiredViewAsType(source, R.id.textviewMyDescriptionAttraction, "field 'textviewMyDescriptionAttraction'", TextView.class);
    target.textviewMyDescriptionAge = Utils.findRequiredViewAsType(source, R.id.textviewMyDescriptionAge, "field 'textviewMyDescriptionAge'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDescriptionFragment target = this.target;
    // A second unbind throws, because the target reference is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be released after the view is destroyed, while the
    // fragment object lives on.
    target.linearLayoutMyDescriptionDescriptif = null;
    target.relativeLayoutMyDescriptionFirstName = null;
    target.relativeLayoutMyDescriptionInterested = null;
    target.relativeLayoutMyDescriptionAge = null;
    target.relativeLayoutMyDescriptionCity = null;
    target.textviewMyDescriptionDescriptif = null;
    target.textviewMyDescriptionFirstName = null;
    target.textviewMyDescriptionCity = null;
    target.textviewMyDescriptionAttraction = null;
    target.textviewMyDescriptionAge = null;
  }
}
