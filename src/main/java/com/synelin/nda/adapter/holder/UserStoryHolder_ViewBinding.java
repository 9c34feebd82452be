/*
 * Fills a UserStoryHolder's three view fields from its item layout, failing through ButterKnife if
 * any id is missing, and clears them on a single unbind call.
 */
package com.synelin.nda.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synelin.nda.R;

public class UserStoryHolder_ViewBinding implements Unbinder {
  private UserStoryHolder target;

  public UserStoryHolder_ViewBinding(UserStoryHolder target, View source) {
    this.target = target;

    target.mUserStory = Utils.findRequiredViewAsType(source, R.id.iv_user_story, "field 'mUserStory'", ImageView.class);
    target.mStoryMask = Utils.findRequiredViewAsType(source, R.id.iv_user_story_mask, "field 'mStoryMask'", ImageView.class);
    // mContainer is looked up as a plain View, so only its presence is checked.
    target.mContainer = Utils.findRequiredView(source, R.id.rl_user_story, "field 'mContainer'");
  }

  @Override
  public void unbind() {
    UserStoryHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserStory = null;
    target.mStoryMask = null;
    target.mContainer = null;
  }
}
