/*
 * Connects a contact-story row of the notifications list to its views: the constructor looks up
 * five views by id inside the row and stores each one in a field of the holder, and unbind clears
 * those fields again. Construction must happen on the UI thread, and unbind may run only once per
 * binding.
 */
package com.synelin.nda.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synelin.nda.R;
import com.synelin.nda.view.customView.CustomCircleImageView;

public class NotificationsListAdapter$ContactStoryViewHolder_ViewBinding implements Unbinder {
  private NotificationsListAdapter.ContactStoryViewHolder target;

  @UiThread
  public NotificationsListAdapter$ContactStoryViewHolder_ViewBinding(
      NotificationsListAdapter.ContactStoryViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception if the id is missing from the row or the view found has
    // another type; the quoted text names the field in that message.
    target.userImage = Utils.findRequiredViewAsType(source, R.id.user_picture, "field 'userImage'", CustomCircleImageView.class);
    target.notifMessage = Utils.findRequiredViewAsType(source, R.id.notif_message, "field 'notifMessage'", TextView.class);
    target.notifDate = Utils.findRequiredViewAsType(source, R.id.notif_date, "field 'notifDate'", TextView.class);
    target.baseContainer = Utils.findRequiredViewAsType(source, R.id.base_container, "field 'baseContainer'", RelativeLayout.class);
    target.blockProgress = Utils.findRequiredViewAsType(source, R.id.pb_loader, "field 'blockProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationsListAdapter.ContactStoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userImage = null;
    target.notifMessage = null;
    target.notifDate = null;
    target.baseContainer = null;
    target.blockProgress = null;
  }
}
