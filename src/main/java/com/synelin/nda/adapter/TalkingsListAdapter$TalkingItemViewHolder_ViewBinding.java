/*
 * Looks up ten child views of a conversation row by id and stores them in the row holder's fields,
 * then nulls all ten on unbind. The constructor fills the holder as soon as it runs. Unbind can
 * succeed only once, because it drops its own target reference before clearing the fields, so a
 * repeated call throws instead of clearing again.
 */
package com.synelin.nda.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synelin.nda.R;
import com.synelin.nda.view.customView.CustomCircleImageView;
import com.synelin.nda.view.customView.SwipeMenuLayout;

public class TalkingsListAdapter$TalkingItemViewHolder_ViewBinding implements Unbinder {
  private TalkingsListAdapter.TalkingItemViewHolder target;

  public TalkingsListAdapter$TalkingItemViewHolder_ViewBinding(TalkingsListAdapter.TalkingItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup requires a view with that id and that type in the row. The quoted field name
    // only describes the field in the error raised when a view is missing or has another type.
    target.userImage = Utils.findRequiredViewAsType(source, R.id.user_picture, "field 'userImage'", CustomCircleImageView.class);
    target.unReadedMessagesContainer = Utils.findRequiredViewAsType(source, R.id.unreaded_message_container, "field 'unReadedMessagesContainer'", RelativeLayout.class);
    target.unReadedMessageTxt = Utils.findRequiredViewAsType(source, R.id.unreaded_message_txt, "field 'unReadedMessageTxt'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.lastMessage = Utils.findRequiredViewAsType(source, R.id.last_message, "field 'lastMessage'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.btnDelete, "field 'delete'", Button.class);
    target.swipeMenuContainer = Utils.findRequiredViewAsType(source, R.id.swipe_menu_container, "field 'swipeMenuContainer'", RelativeLayout.class);
    target.menuLayout = Utils.findRequiredViewAsType(source, R.id.menu_layout, "field 'menuLayout'", SwipeMenuLayout.class);
    target.blockProgress = Utils.findRequiredViewAsType(source, R.id.pb_loader, "field 'blockProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    TalkingsListAdapter.TalkingItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this line the binding no longer holds the holder, which is what makes the null check
    // above fail on any later call.
    this.target = null;

    // With every field nulled, the holder keeps none of the row's views. Code that reads these
    // fields after unbind will see null.
    target.userImage = null;
    target.unReadedMessagesContainer = null;
    target.unReadedMessageTxt = null;
    target.userName = null;
    target.lastMessage = null;
    target.time = null;
    target.delete = null;
    target.swipeMenuContainer = null;
    target.menuLayout = null;
    target.blockProgress = null;
  }
}
