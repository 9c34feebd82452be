/*
 * Fills ChatFragment's six view fields from the inflated layout by id when ButterKnife.bind runs
 * in onCreateView, and sets them all back to null on unbind.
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

public class ChatFragment_ViewBinding implements Unbinder {
  private ChatFragment target;

  public ChatFragment_ViewBinding(ChatFragment target, View source) {
    this.target = target;

    // Each lookup is a required view cast to the field's type, and the quoted field name is used
    // in the error when the lookup fails.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.talkingRecyclerView = Utils.findRequiredViewAsType(source, R.id.talking_recycler_view, "field 'talkingRecyclerView'", RecyclerView.class);
    target.emptyDataTxt = Utils.findRequiredViewAsType(source, R.id.empty_data_txt, "field 'emptyDataTxt'", TextView.class);
    target.emptyDataContainer = Utils.findRequiredViewAsType(source, R.id.empty_data_container, "field 'emptyDataContainer'", RelativeLayout.class);
    // The footer is bound as a plain View, so no type cast is applied.
    target.footerView = Utils.findRequiredView(source, R.id.footer_view, "field 'footerView'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.chatTitle, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatFragment target = this.target;
    // A second unbind throws. The target is cleared first, so this binding no longer refers to the
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.talkingRecyclerView = null;
    target.emptyDataTxt = null;
    target.emptyDataContainer = null;
    target.footerView = null;
    target.mTitle = null;
  }
}
