/*
 * Wires the first-contact holder's label, picture, arrow and progress fields to views under the
 * row, and clears them on unbind. The label and picture are looked up with a type check, while the
 * arrow and progress view are kept as plain views, so their layout types may vary.
 */
package com.synelin.nda.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synelin.nda.R;

public class FirstContactViewHolder_ViewBinding implements Unbinder {
  private FirstContactViewHolder target;

  @UiThread
  public FirstContactViewHolder_ViewBinding(FirstContactViewHolder target, View source) {
    this.target = target;

    target.mContactsFirstLabel = Utils.findRequiredViewAsType(source, R.id.storiesFirstContactLabel, "field 'mContactsFirstLabel'", TextView.class);
    target.mContactsFirstContact = Utils.findRequiredViewAsType(source, R.id.storiesFirstContact, "field 'mContactsFirstContact'", ImageView.class);
    target.mArrow = Utils.findRequiredView(source, R.id.storiesFirstContactArrow, "field 'mArrow'");
    target.mProgress = Utils.findRequiredView(source, R.id.storiesFirstContactProgress, "field 'mProgress'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstContactViewHolder target = this.target;
    // A second unbind throws because the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContactsFirstLabel = null;
    target.mContactsFirstContact = null;
    target.mArrow = null;
    target.mProgress = null;
  }
}
