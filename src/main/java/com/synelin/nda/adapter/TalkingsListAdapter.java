package com.synelin.nda.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.listener.TalkingListener;
import com.synelin.nda.model.talking.Message;
import com.synelin.nda.model.talking.Talking;
import com.synelin.nda.model.user.User;
import com.synelin.nda.tools.DebugLog;
import com.synelin.nda.tools.PixelUtil;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.enumerations.StoryType;
import com.synelin.nda.view.customView.CustomCircleImageView;
import com.synelin.nda.view.customView.SwipeMenuLayout;

import java.net.URLDecoder;
import java.util.ArrayList;

public class TalkingsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private static final String TAG = TalkingsListAdapter.class.getSimpleName();
  private Context context;
  private LayoutInflater inflater;
  private ArrayList<Talking> talkings;
  private TalkingListener talkingListener;
  private Long serverTime;

  public TalkingsListAdapter(Context context, Long serverTime, ArrayList<Talking> users, TalkingListener talkingListener) {
    super();
    this.context = context;
    this.serverTime = serverTime;
    this.talkings = users;
    this.talkingListener = talkingListener;

    inflater = LayoutInflater.from(context);
  }

  /* (non-Javadoc)
   * @see androidx.recyclerview.widget.RecyclerView.Adapter#onCreateViewHolder(android.view.ViewGroup, int)
   */
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
    RecyclerView.ViewHolder vh = null;
    // create a new view
    View v;
    if (type == StoryType.DATA.getType()) {
      v = inflater.inflate(R.layout.talking_item, parent, false);
      vh = new TalkingItemViewHolder(v);
    } else if (type == StoryType.COACH.getType()) {
      v = inflater.inflate(R.layout.talking_coach_item, parent, false);
      vh = new TalkingItemViewHolder(v);
    } else if (type == StoryType.LOADER.getType()) {
      v = inflater.inflate(R.layout.stories_loader, parent, false);
      vh = new LoaderHolder(v);
    }
    return vh;
  }


  /* (non-Javadoc)
   * @see androidx.recyclerview.widget.RecyclerView.Adapter#onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder, int)
   */
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    if (talkings.get(position).getType() != StoryType.LOADER.getType()) {
      TalkingItemViewHolder itemHolder = (TalkingItemViewHolder) holder;

      Talking currentTalking = talkings.get(position);
      User currentUser = currentTalking.getUser();
      Message lastMessage = currentTalking.getMessage();

      itemHolder.showProgressBar();

      if (currentTalking.getUser() != null) {
        setUpUserInfo(itemHolder, currentUser);
      } else {
        itemHolder.hideProgressBar();
        itemHolder.userImage.setImageResource(R.drawable.story_place_holder);
      }

      setUpMessage(itemHolder, currentTalking, lastMessage);

      itemHolder.menuLayout.init(position, currentTalking, talkingListener);

      itemHolder.delete.setOnClickListener(onDeleteClickListener(position, currentTalking));

    }
  }

  private View.OnClickListener onDeleteClickListener(final int position, final Talking currentTalking) {
    return new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        view.setWillNotDraw(true);

        talkingListener.onDelete(currentTalking, position);

      }
    };
  }

  private void setUpMessage(TalkingItemViewHolder talkingItemViewHolder, Talking currentTalking, Message lastMessage) {
    if (currentTalking.getNewMessage() > 0) {
      talkingItemViewHolder.unReadedMessagesContainer.setVisibility(View.VISIBLE);
      talkingItemViewHolder.unReadedMessageTxt.setText(String.valueOf(currentTalking.getNewMessage()));
    } else {
      talkingItemViewHolder.unReadedMessagesContainer.setVisibility(View.GONE);
    }

    if (lastMessage != null) {
      try {
        if (lastMessage.isMyMessage()) {
          if (!TextUtils.isEmpty(lastMessage.getContent()) && !lastMessage.getContent().equals("null")) {
            talkingItemViewHolder.lastMessage.setText(String.format(context.getString(R.string.my_message), URLDecoder.decode(lastMessage.getContent(), "UTF-8")));
          } else {
            talkingItemViewHolder.lastMessage.setText(context.getResources().getString(R.string.message_photo_sended));
          }
        } else {
          if (!TextUtils.isEmpty(lastMessage.getContent()) && !lastMessage.getContent().equals("null")) {
            talkingItemViewHolder.lastMessage.setText(URLDecoder.decode(lastMessage.getContent(), "UTF-8"));
          } else {
            talkingItemViewHolder.lastMessage.setText(context.getResources().getString(R.string.message_photo_recieved));
          }
        }
      } catch (Exception ex) {
        if (lastMessage.isMyMessage()) {
          if (!TextUtils.isEmpty(lastMessage.getContent()) && !lastMessage.getContent().equals("null")) {
            talkingItemViewHolder.lastMessage.setText(String.format(context.getString(R.string.my_message), lastMessage.getContent()));
          } else {
            talkingItemViewHolder.lastMessage.setText(context.getResources().getString(R.string.message_photo_sended));
          }
        } else {
          if (!TextUtils.isEmpty(lastMessage.getContent()) && !lastMessage.getContent().equals("null")) {
            talkingItemViewHolder.lastMessage.setText(lastMessage.getContent());
          } else {
            talkingItemViewHolder.lastMessage.setText(context.getResources().getString(R.string.message_photo_recieved));
          }
        }
        DebugLog.e(TAG, "can not decode from UTF-8");
      }
      talkingItemViewHolder.time.setText(Tools.getNotifAgoTime(context, lastMessage.getCreatedAt(), serverTime));
    } else {
      talkingItemViewHolder.lastMessage.setText("");
      talkingItemViewHolder.time.setText("");
    }
    if (currentTalking.getNewMessage() > 0) {
      talkingItemViewHolder.lastMessage.setTextColor(ContextCompat.getColor(context, R.color.grey1));
      talkingItemViewHolder.time.setTextColor(ContextCompat.getColor(context, R.color.grey1));
      talkingItemViewHolder.time.setTypeface(NdaApplication.app().getFont().getByName(3));
      talkingItemViewHolder.lastMessage.setTypeface(NdaApplication.app().getFont().getByName(3));
    } else {
      talkingItemViewHolder.lastMessage.setTextColor(ContextCompat.getColor(context, R.color.grey2));
      talkingItemViewHolder.time.setTextColor(ContextCompat.getColor(context, R.color.grey2));
      talkingItemViewHolder.time.setTypeface(NdaApplication.app().getFont().getByName(1));
      talkingItemViewHolder.lastMessage.setTypeface(NdaApplication.app().getFont().getByName(1));
    }
  }

  private void setUpUserInfo(final TalkingItemViewHolder talkingItemViewHolder, User currentUser) {
    String userProfilePhotoUrl = currentUser.getProfilePhoto();
    if (userProfilePhotoUrl != null && !userProfilePhotoUrl.isEmpty()) {
      NdaApplication.app().getPicasso().load(userProfilePhotoUrl)
          .resize(PixelUtil.dpToPx(context, 55), PixelUtil.dpToPx(context, 55))
          .noFade()
          .placeholder(R.color.grey2)
          .into(talkingItemViewHolder.userImage, new Callback() {
            @Override
            public void onSuccess() {
              talkingItemViewHolder.hideProgressBar();
            }

            @Override
            public void onError() {
              talkingItemViewHolder.hideProgressBar();
              talkingItemViewHolder.userImage.setImageResource(R.drawable.story_place_holder);
            }
          });
    } else {
      talkingItemViewHolder.hideProgressBar();
      talkingItemViewHolder.userImage.setImageResource(R.drawable.story_place_holder);
    }
    if (currentUser.getFirstName() != null) {
      talkingItemViewHolder.userName.setText(currentUser.getFirstName());
    }

  }

  /* (non-Javadoc)
   * @see androidx.recyclerview.widget.RecyclerView.Adapter#getItemCount()
   */
  @Override
  public int getItemCount() {
    return talkings.size();
  }


  @Override
  public int getItemViewType(int position) {
    if (talkings.get(position).getUser() != null && talkings.get(position).getUser().isCoach()) {
      return StoryType.COACH.getType();
    } else {
      return talkings.get(position).getType();
    }
  }

  public void enableLoader(boolean enable) {
    if (enable) {
      Talking loadingItem = new Talking();
      loadingItem.setType(StoryType.LOADER.getType());
      talkings.add(loadingItem);
      notifyItemInserted(talkings.size() - 1);
    } else {
      if (talkings.get(talkings.size() - 1).getType() == StoryType.LOADER.getType()) {
        talkings.remove(talkings.size() - 1);
        notifyItemRemoved(talkings.size());
      }
    }
  }

  public ArrayList<Talking> getTalkins() {
    return talkings;
  }

  public void setTalkings(ArrayList<Talking> talkings) {
    this.talkings.clear();
    this.talkings.addAll(talkings);
  }

  public void appendTalkings(ArrayList<Talking> talkings) {
    if (talkings == null) {
      return;
    }
    if (this.talkings != null) {
      this.talkings.addAll(talkings);
    }
  }

  public void updateTalkingById(int id) {
    for (int i = 0; i < this.talkings.size(); i++) {
      if (talkings.get(i) != null && talkings.get(i).getId() == id) {
        talkings.get(i).setNewMessage(0);
        talkings.get(i).setReaded(true);
        notifyItemChanged(i);
        break;
      }
    }
  }

  public void deleteTalkingById(int id) {
    for (int i = 0; i < this.talkings.size(); i++) {
      if (talkings.get(i) != null && talkings.get(i).getId() == id) {
        talkings.remove(i);
        notifyItemRemoved(i);
        break;
      }
    }
  }

  public void setLastMessage(int talkingId, String message, int userId) {
    for (int i = 0; i < this.talkings.size(); i++) {
      if (talkings.get(i) != null && talkings.get(i).getId() == talkingId && talkings.get(i).getMessage() != null) {
        talkings.get(i).getMessage().setContent(message);
        talkings.get(i).getMessage().setUserId(userId);
        notifyItemChanged(i);
        break;
      }
    }
  }

  public void setServerTime(Long serverTime) {
    this.serverTime = serverTime;
  }

  static class LoaderHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.progress_stories_list)
    ProgressBar progress;

    public LoaderHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

  }

  static class TalkingItemViewHolder extends RecyclerView.ViewHolder {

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

    @BindView(R.id.menu_layout)
    SwipeMenuLayout menuLayout;

    @BindView(R.id.pb_loader)
    protected ProgressBar blockProgress;

    TalkingItemViewHolder(View v) {
      super(v);
      ButterKnife.bind(this, v);
      userName.setTypeface(NdaApplication.app().getFont().getByName(3));
      unReadedMessageTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
      lastMessage.setTypeface(NdaApplication.app().getFont().getByName(1));
      time.setTypeface(NdaApplication.app().getFont().getByName(1));
      delete.setTypeface(NdaApplication.app().getFont().getByName(1));
    }

    public void showProgressBar() {
      blockProgress.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
      blockProgress.setVisibility(View.GONE);
    }
  }
}
