/*
 * Holds the views of one RecyclerView row: a circular picture, an unread-count badge, a name, a
 * last-message line, a time, a delete button inside a swipe menu, and a progress bar. The
 * constructor binds every annotated field through ButterKnife and then sets typefaces from the
 * application's font manager. The row's owner toggles the loader through showProgressBar and
 * hideProgressBar.
 */
package com.synelin.nda.adapter.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.view.customView.CustomCircleImageView;
import com.synelin.nda.view.customView.SwipeMenuLayout;

public class TalkingItemViewHolder extends RecyclerView.ViewHolder {

    public TalkingItemViewHolder(View itemView) {
        super(itemView);
        // This must run before the typeface calls below; until it does, every @BindView field is
        // still null.
        ButterKnife.bind(this, itemView);

        // Fonts are picked by index through getByName: index 3 for the name, index 1 for every
        // other text, including the delete button.
        userName.setTypeface(NdaApplication.app().getFont().getByName(3));
        unReadedMessageTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
        lastMessage.setTypeface(NdaApplication.app().getFont().getByName(1));
        time.setTypeface(NdaApplication.app().getFont().getByName(1));
        delete.setTypeface(NdaApplication.app().getFont().getByName(1));
    }

    @BindView(R.id.user_picture)
    CustomCircleImageView userImage;

    @BindView(R.id.unreaded_message_container)
    RelativeLayout unReadedMessagesContainer;

    @BindView(R.id.unreaded_message_txt)
    TextView unReadedMessageTxt;

    @BindView(R.id.user_name)
    TextView userName;

    @BindView(R.id.last_message)
    TextView lastMessage;

    @BindView(R.id.time)
    TextView time;

    @BindView(R.id.btnDelete)
    Button delete;

    @BindView(R.id.swipe_menu_container)
    RelativeLayout swipeMenuContainer;


    @BindView(R.id.pb_loader)
    protected ProgressBar blockProgress;

    @BindView(R.id.menu_layout)
    SwipeMenuLayout  menuLayout;

    public void showProgressBar() {
        blockProgress.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        // GONE, not INVISIBLE, so the hidden loader gives up its layout space.
        blockProgress.setVisibility(View.GONE);
    }
}
