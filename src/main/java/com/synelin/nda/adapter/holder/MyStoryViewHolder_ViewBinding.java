/*
 * Binds the seven views of an own-story row to MyStoryViewHolder's fields and releases them on
 * unbind. Five of the lookups check the view's type and fail if it differs, while the divider and
 * the mask are taken as plain views. Every id must exist in the row's layout, since each lookup is
 * required and fails when its view is missing.
 */
package com.synelin.nda.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synelin.nda.R;

public class MyStoryViewHolder_ViewBinding implements Unbinder {
  private MyStoryViewHolder target;

  @UiThread
  public MyStoryViewHolder_ViewBinding(MyStoryViewHolder target, View source) {
    this.target = target;

    target.mImageViewStoryImage = Utils.findRequiredViewAsType(source, R.id.item_picture, "field 'mImageViewStoryImage'", ImageView.class);
    target.mTextViewLiked = Utils.findRequiredViewAsType(source, R.id.liked_txt, "field 'mTextViewLiked'", TextView.class);
    target.mTextViewSeen = Utils.findRequiredViewAsType(source, R.id.seen_txt, "field 'mTextViewSeen'", TextView.class);
    target.verticalDivider = Utils.findRequiredView(source, R.id.vertical_divider, "field 'verticalDivider'");
    target.mTextViewCreatedAt = Utils.findRequiredViewAsType(source, R.id.created_at, "field 'mTextViewCreatedAt'", TextView.class);
    target.blockProgress = Utils.findRequiredViewAsType(source, R.id.pb_loader, "field 'blockProgress'", ProgressBar.class);
    target.mStoryMask = Utils.findRequiredView(source, R.id.iv_user_story_mask, "field 'mStoryMask'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyStoryViewHolder target = this.target;
    // Reading the target into a local before nulling the field lets the clearing below go ahead,
    // while a later unbind sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageViewStoryImage = null;
    target.mTextViewLiked = null;
    target.mTextViewSeen = null;
    target.verticalDivider = null;
    target.mTextViewCreatedAt = null;
    target.blockProgress = null;
    target.mStoryMask = null;
  }
}
