/*
 * Connects a loader row of the notifications list to its progress bar: the constructor finds the
 * bar by id and stores it in the holder, and unbind clears it again.
 */
package com.synelin.nda.adapter;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synelin.nda.R;

public class NotificationsListAdapter$LoaderHolder_ViewBinding implements Unbinder {
  private NotificationsListAdapter.LoaderHolder target;

  @UiThread
  public NotificationsListAdapter$LoaderHolder_ViewBinding(
      NotificationsListAdapter.LoaderHolder target, View source) {
    this.target = target;

    target.progress = Utils.findRequiredViewAsType(source, R.id.progress_stories_list, "field 'progress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationsListAdapter.LoaderHolder target = this.target;
    // A second call throws here, since the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
  }
}
