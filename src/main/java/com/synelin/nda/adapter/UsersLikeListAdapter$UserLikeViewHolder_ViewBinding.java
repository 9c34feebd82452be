/*
 * Binds the four views of a liked-by user row to the holder's fields and releases them. The
 * constructor resolves each id under the row view and fails on any that is missing or of the wrong
 * type, so the layout must contain all four; unbind clears the same fields.
 */
package com.synelin.nda.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synelin.nda.R;

public class UsersLikeListAdapter$UserLikeViewHolder_ViewBinding implements Unbinder {
  private UsersLikeListAdapter.UserLikeViewHolder target;

  @UiThread
  public UsersLikeListAdapter$UserLikeViewHolder_ViewBinding(
      UsersLikeListAdapter.UserLikeViewHolder target, View source) {
    this.target = target;

    target.userPicture = Utils.findRequiredViewAsType(source, R.id.user_picture, "field 'userPicture'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.isFriend = Utils.findRequiredViewAsType(source, R.id.is_friend, "field 'isFriend'", ImageView.class);
    target.blockProgress = Utils.findRequiredViewAsType(source, R.id.pb_loader, "field 'blockProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UsersLikeListAdapter.UserLikeViewHolder target = this.target;
    // Copying the target to a local and nulling the field first makes a repeated unbind throw
    // instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userPicture = null;
    target.userName = null;
    target.isFriend = null;
    target.blockProgress = null;
  }
}
