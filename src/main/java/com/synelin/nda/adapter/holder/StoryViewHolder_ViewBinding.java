/*
 * Connects a StoryViewHolder to the views of one inflated item layout and later releases them. The
 * constructor looks up each required view in the source layout by resource id and stores it in the
 * holder's matching field; the quoted string names that field in the error ButterKnife raises if
 * the view is absent or has another type. unbind clears the same fields and the stored holder, and
 * may run only once per binding.
 */
package com.synelin.nda.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synelin.nda.R;
import com.synelin.nda.view.customView.CustomCircleImageView;

public class StoryViewHolder_ViewBinding implements Unbinder {
  private StoryViewHolder target;

  public StoryViewHolder_ViewBinding(StoryViewHolder target, View source) {
    this.target = target;

    target.userImage = Utils.findRequiredViewAsType(source, R.id.user_picture, "field 'userImage'", CustomCircleImageView.class);
    target.storyImage = Utils.findRequiredViewAsType(source, R.id.item_picture, "field 'storyImage'", ImageView.class);
    target.liked = Utils.findRequiredViewAsType(source, R.id.liked_txt, "field 'liked'", TextView.class);
    target.seen = Utils.findRequiredViewAsType(source, R.id.seen_txt, "field 'seen'", TextView.class);
    // verticalDivider is looked up as a plain View, so only its presence is checked, not its type.
    target.verticalDivider = Utils.findRequiredView(source, R.id.vertical_divider, "field 'verticalDivider'");
    target.userDetails = Utils.findRequiredViewAsType(source, R.id.user_details, "field 'userDetails'", LinearLayout.class);
    target.blockProgress = Utils.findRequiredViewAsType(source, R.id.pb_loader, "field 'blockProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    StoryViewHolder target = this.target;
    // A second unbind call finds target already null and fails here instead of clearing the
    // holder's fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userImage = null;
    target.storyImage = null;
    target.liked = null;
    target.seen = null;
    target.verticalDivider = null;
    target.userDetails = null;
    target.blockProgress = null;
  }
}
