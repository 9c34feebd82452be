/*
 * Fills NotificationFragment's annotated view fields from its inflated layout and clears them
 * again in unbind. Binding fails at once if any required id is missing or has another type. No
 * listeners are installed, so unbinding only nulls fields, and a second unbind throws.
 */
package com.synelin.nda.view.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synelin.nda.R;

public class NotificationFragment_ViewBinding implements Unbinder {
  private NotificationFragment target;

  public NotificationFragment_ViewBinding(NotificationFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.notificationsRecyclerView = Utils.findRequiredViewAsType(source, R.id.notif_recycler_view, "field 'notificationsRecyclerView'", RecyclerView.class);
    target.emptyDataTxt = Utils.findRequiredViewAsType(source, R.id.empty_data_txt, "field 'emptyDataTxt'", TextView.class);
    target.emptyDataContainer = Utils.findRequiredViewAsType(source, R.id.empty_data_container, "field 'emptyDataContainer'", RelativeLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.notificationTitle, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    NotificationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as used, so a repeated unbind is caught by the check
    // above.
    this.target = null;

    target.swipeRefreshLayout = null;
    target.notificationsRecyclerView = null;
    target.emptyDataTxt = null;
    target.emptyDataContainer = null;
    target.mTitle = null;
  }
}
