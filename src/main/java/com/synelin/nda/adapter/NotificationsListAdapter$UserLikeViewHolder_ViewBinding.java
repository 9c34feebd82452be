/*
 * Connects a like row of the notifications list to its views: the constructor looks up five views,
 * among them the story picture, and stores them in the holder's fields, while unbind sets them
 * back to null. Rows bound here must contain the ids notif_message, notif_date, base_container and
 * pb_loader, which the contact-story binding also uses.
 */
package com.synelin.nda.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synelin.nda.R;

public class NotificationsListAdapter$UserLikeViewHolder_ViewBinding implements Unbinder {
  private NotificationsListAdapter.UserLikeViewHolder target;

  @UiThread
  public NotificationsListAdapter$UserLikeViewHolder_ViewBinding(
      NotificationsListAdapter.UserLikeViewHolder target, View source) {
    this.target = target;

    target.notifMessage = Utils.findRequiredViewAsType(source, R.id.notif_message, "field 'notifMessage'", TextView.class);
    target.notifDate = Utils.findRequiredViewAsType(source, R.id.notif_date, "field 'notifDate'", TextView.class);
    target.storyPicture = Utils.findRequiredViewAsType(source, R.id.story_picture, "field 'storyPicture'", ImageView.class);
    target.baseContainer = Utils.findRequiredViewAsType(source, R.id.base_container, "field 'baseContainer'", RelativeLayout.class);
    target.blockProgress = Utils.findRequiredViewAsType(source, R.id.pb_loader, "field 'blockProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationsListAdapter.UserLikeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call throw, and nulling the view fields
    // stops the holder from holding on to the row's views after unbinding.
    this.target = null;

    target.notifMessage = null;
    target.notifDate = null;
    target.storyPicture = null;
    target.baseContainer = null;
    target.blockProgress = null;
  }
}
