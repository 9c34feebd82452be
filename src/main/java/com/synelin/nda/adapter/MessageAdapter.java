/*
 * Feeds a chat screen's RecyclerView from one mutable list of MessageChat items, where each item's
 * numeric type chooses both the row layout and how onBindViewHolder fills it: 0 and 1 are text
 * rows, 3 and 4 are photo rows, and any other value, such as the 2 used by enableLoader, is a
 * progress row. The adapter edits that same list in place through append, enableLoader,
 * addMessagesOnTop and the state updates, and the find methods read ids and content back for the
 * caller. The inner holders reach the list and the callbacks directly, so a retry tap hands the
 * row's MessageChat to SendMessageCallback. A shared keyboardVisible flag, refreshed by layout
 * listeners on attached rows, lets a tap on any row close the soft keyboard.
 */
package com.synelin.nda.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.listener.MessageClickListener;
import com.synelin.nda.listener.SendMessageCallback;
import com.synelin.nda.model.NotificationRow.MessageChat;
import com.synelin.nda.model.user.User;
import com.synelin.nda.tools.DebugLog;
import com.synelin.nda.tools.PixelUtil;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.view.customView.CustomCircleImageView;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returned by the find methods when no item matches, for example on an empty list or on one
     * holding only the loader row.
     */
    public static final int NOT_FOUND = -1;
    /**
     * Taken from the context this adapter instance was constructed with.
     */
    private LayoutInflater inflater;
    /**
     * When true, received text rows get the coach background and white text in onBindViewHolder.
     */
    private boolean isCoach;
    /**
     * The same list object the caller passed in; every mutator below edits it in place, and its
     * indices are the adapter positions.
     */
    private List<MessageChat> mMessages;
    private Context context;
    private MessageClickListener messageClickListener;
    private SendMessageCallback sendMessageCallback;
    /**
     * Written by the layout listener of any attached row and read by every row's click handler, so
     * it reflects the last layout pass seen rather than a per-row value.
     */
    private boolean keyboardVisible = false;

    public MessageAdapter(Context context, List<MessageChat> mMessages, SendMessageCallback sendMessageCallback, MessageClickListener messageClickListener,
                          boolean isCoach) {
        this.context = context;
        this.sendMessageCallback = sendMessageCallback;
        this.messageClickListener = messageClickListener;
        this.isCoach = isCoach;
        this.mMessages = mMessages;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Swaps the backing list without notifying the RecyclerView, so the caller has to trigger a
     * refresh before the new list shows.
     */
    public void setMessages(List<MessageChat> mMessages) {
        this.mMessages = mMessages;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        // inflate the correct row type of messages view holder
        if (viewType == 0) {
            view = inflater.inflate(R.layout.item_message_received, parent, false);
            // Sent and received text share MessageViewHolder and differ only in layout; the holder
            // null-checks the retry text, which a layout may lack.
            holder = new MessageViewHolder(view);
        } else if (viewType == 1) {
            view = inflater.inflate(R.layout.item_message_sent, parent, false);
            holder = new MessageViewHolder(view);
        } else if (viewType == 3) {
            view = inflater.inflate(R.layout.item_message_photo_sent, parent, false);
            holder = new MessagePhotoHolder(view);
        } else if (viewType == 4) {
            view = inflater.inflate(R.layout.item_message_photo_received, parent, false);
            holder = new MessagePhotoHolder(view);
        } else {
            // Any view type other than 0, 1, 3 or 4, including the loader's 2, gets the progress
            // layout, and onBindViewHolder leaves such rows untouched.
            view = inflater.inflate(R.layout.stories_loader, parent, false);
            holder = new MessageHolder(view);
        }
        // A tap anywhere on a row closes the keyboard only when the shared flag says it is open,
        // because closeKeyboard toggles the keyboard instead of hiding it.
        view.setOnClickListener(view1 -> {
            if (keyboardVisible)
                closeKeyboard();
        });
        // Runs once per created holder, not once per bind, so recycled rows do not pile up extra
        // layout listeners.
        setKeyboardVisible(view);
        return holder;

    }

    // Treats the keyboard as visible when it covers more than 15% of the root view height
    private void setKeyboardVisible(final View v) {

        // Example: a root height of 2000 px and a visible frame bottom of 1400 give a difference
        // of 600, which is above 0.15 × 2000 = 300, so the keyboard counts as visible; a bottom of
        // 1900 gives 100 and counts as hidden.
        final ViewTreeObserver.OnGlobalLayoutListener listener = () -> {
            Rect r = new Rect();

            v.getWindowVisibleDisplayFrame(r);

            int height = v.getRootView().getHeight();
            int heightDiff = height - r.bottom;

            // A negative difference leaves the previous flag value in place instead of resetting
            // it.
            if (heightDiff >= 0) {
                keyboardVisible = heightDiff > (double) height * 0.15;
            }
        };
        // The listener is added only while the row is attached and removed on detach, so a
        // detached row stops writing the shared flag and the observer lets go of the listener.
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
            }
        });

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // The type checks below must agree with getItemViewType, because the holder passed in was
        // created for this same type; a mismatch would make the cast throw ClassCastException.
        MessageChat mMessageChat = mMessages.get(position);
        if (mMessageChat.getType() == 1 || mMessageChat.getType() == 0) {
            // Write the text message
            MessageViewHolder messageViewHolder = (MessageViewHolder) viewHolder;
            messageViewHolder.setMessage(mMessageChat.getContent());
            // Write the date of message
            messageViewHolder.setDateMessage(Tools.getTimeMessageChat(context, mMessageChat.getDate()));
            // Show or hide the view of profile image of sender of the message
            if (mMessageChat.getType() == 1) {
                // Type 1 rows hide the avatar, while type 0 rows show it and load the sender's
                // photo.
                messageViewHolder.mImageProfileMessageChat.setVisibility(View.GONE);
            } else {
                messageViewHolder.mImageProfileMessageChat.setVisibility(View.VISIBLE);
                messageViewHolder.setProfilePhotoSender(mMessageChat.getUser());
            }

            // Define the background of this message based on its sender
            if (mMessageChat.getType() == 1) {
                messageViewHolder.mRelativeLayoutMessageChat.setBackgroundResource(R.drawable.background_message_sender_man);
                // Only sent text rows get a retry state; received text rows never call setState.
                messageViewHolder.setState(mMessageChat.getState(), position);
            } else if (isCoach) {
                messageViewHolder.mRelativeLayoutMessageChat.setBackgroundResource(R.drawable.background_message_recieved_coach);
                messageViewHolder.mMessageView.setTextColor(Color.WHITE);
            }
        } else if (mMessageChat.getType() == 3
                || mMessageChat.getType() == 4) {
            MessagePhotoHolder messagePhotoHolder = (MessagePhotoHolder) viewHolder;
            messagePhotoHolder.setDateMessage(Tools.getTimeMessageChat(context, mMessageChat.getDate()));
            if (mMessageChat.getType() == 3) {
                messagePhotoHolder.mImageProfileMessageChat.setVisibility(View.GONE);
            } else {
                messagePhotoHolder.mImageProfileMessageChat.setVisibility(View.VISIBLE);
                messagePhotoHolder.setProfilePhotoSender(mMessageChat.getUser());
            }
            // Photo sources are tried in order: a local file path first, then the attached user
            // photo's URL, then photoFilePath. For example, a message that has both a local path
            // and a URL shows the file from disk.
            if (!TextUtils.isEmpty(mMessageChat.getLocalFilePath())) {
                messagePhotoHolder.setLocalMessagePhoto(mMessageChat.getLocalFilePath());
            } else if (mMessageChat.getUserPhoto() != null) {
                messagePhotoHolder.setMessagePhoto(mMessageChat.getUserPhoto().getUrl());
            } else {
                messagePhotoHolder.setMessagePhoto(mMessageChat.getPhotoFilePath());
            }
            // Only sent photos show the retry option
            if (mMessageChat.getType() == 3) {
                messagePhotoHolder.setState(mMessageChat.getState(), position);
            }

        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mMessages != null ? mMessages.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the item's own type, so the numbers in onCreateViewHolder and onBindViewHolder
        // are the only mapping from data to layout.
        return mMessages.get(position).getType();
    }

    /**
     * Scans backward from the last item, marks only the first item equal to the given one as state
     * 5 and rebinds that row. Equality is whatever MessageChat.equals defines, and when nothing
     * matches nothing changes.
     */
    public void updateToSentMessage(MessageChat mMessageChat) {
        for (int i = mMessages.size() - 1; i >= 0; i--) {
            if (mMessages.get(i).equals(mMessageChat)) {
                mMessages.get(i).setState(5);
                notifyItemChanged(i);
                break;
            }
        }
    }

    private void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state, which is why callers check
        // keyboardVisible first.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    /**
     * Inserts the batch at index 0 in its given order with no notify call, so the caller must
     * refresh the view; for example, inserting [a, b] before [c] gives [a, b, c].
     */
    public void addMessagesOnTop(ArrayList<MessageChat> newMessages) {
        mMessages.addAll(0, newMessages);
    }

    /**
     * Skips a message whose non-zero id is already in the list, otherwise adds it at the end and
     * notifies only that new last position.
     */
    public void append(MessageChat mMessageChat) {
        if (!exist(mMessageChat)) {
            mMessages.add(mMessageChat);
            notifyItemInserted(mMessages.size() - 1);
        }
    }

    /**
     * Removes the last row and rebinds the whole list; an empty list is left alone.
     */
    public void removeLast() {
        if (getItemCount() > 0) {
            mMessages.remove(mMessages.get(getItemCount() - 1));
            notifyDataSetChanged();
        }
    }

    /**
     * An id of 0 never counts as a duplicate, so any number of id-0 messages can be appended; any
     * other id is matched linearly against every item in the list.
     */
    private boolean exist(MessageChat mMessageChat) {
        if (mMessageChat.getId() == 0) return false;
        else {
            for (int i = 0; i < mMessages.size(); i++) {
                if (mMessages.get(i).getId() == mMessageChat.getId()) return true;
            }
            return false;
        }
    }

    /**
     * Enabling puts a type-2 item at index 0, which shifts every message down one position.
     * Disabling assumes the loader is still at index 0 and removes whatever item is there; on an
     * empty list remove(0) throws IndexOutOfBoundsException.
     */
    public void enableLoader(boolean enable) {
        if (enable) {
            MessageChat loader = new MessageChat();
            loader.setType(2);
            mMessages.add(0, loader);
            notifyItemInserted(0);
        } else {
            mMessages.remove(0);
            notifyItemRemoved(0);
        }
    }

    /**
     * Returns the live list, so changes made through it bypass the adapter's notify calls.
     */
    public List<MessageChat> getMessages() {
        return mMessages;
    }

    /**
     * Walks from index 0 and returns the id of the first item that is not the loader; for example,
     * [loader, m17, m18] gives 17.
     */
    public int findFirstMessageId() {
        for (int i = 0; i < mMessages.size(); i++) {
            if (mMessages.get(i).getType() != 2) return mMessages.get(i).getId();
        }
        return NOT_FOUND;
    }

    /**
     * Scans from the end and returns the id of the last received item, either a text row of type 0
     * or a photo row of type 4; for example, [r5, s6, r7, s8] gives 7.
     */
    public int findFirstMessageReceivedId() {
        for (int i = mMessages.size() - 1; i >= 0; i--) {
            if (mMessages.get(i).getType() == 0
                    || mMessages.get(i).getType() == 4)
                return mMessages.get(i).getId();
        }
        return NOT_FOUND;
    }

    /**
     * Also scans from the end and returns the content of the last non-loader item, or an empty
     * string when there is none.
     */
    public String findFirstMessageContent() {
        for (int i = mMessages.size() - 1; i >= 0; i--) {
            if (mMessages.get(i).getType() != 2) return mMessages.get(i).getContent();
        }
        return "";
    }

    /**
     * Looks only at the last non-loader item and prefers the id of its User object, falling back
     * to the plain userId field when no User is attached.
     */
    public int findFirstMessageUserId() {
        for (int i = mMessages.size() - 1; i >= 0; i--) {
            if (mMessages.get(i).getType() != 2) {
                if (mMessages.get(i).getUser() != null)
                    return mMessages.get(i).getUser().getId();
                else {
                    return mMessages.get(i).getUserId();
                }
            }
        }
        return NOT_FOUND;
    }

    /**
     * Holder for the loader row; ButterKnife.bind fills its progress field through the matching
     * ViewBinding class.
     */
    static class MessageHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.progress_stories_list)
        ProgressBar progress;

        MessageHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Non-static, so it can read the adapter's context, mMessages and sendMessageCallback.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {
        private TextView mDateMessageView;
        private TextView mMessageView;
        private RelativeLayout mRelativeLayoutMessageChat;
        private CustomCircleImageView mImageProfileMessageChat;

        private TextView mRetryTxt;
        private RelativeLayout mRetryContainer;

        public MessageViewHolder(View itemView) {
            super(itemView);
            mDateMessageView = itemView.findViewById(R.id.dateMessage);
            mDateMessageView.setTypeface(NdaApplication.app().getFont().getByName(1));

            mMessageView = itemView.findViewById(R.id.messageChat);
            mMessageView.setTypeface(NdaApplication.app().getFont().getByName(1));

            mImageProfileMessageChat = itemView.findViewById(R.id.imageProfileMessageChat);
            mRelativeLayoutMessageChat = itemView.findViewById(R.id.relativeLayoutMessageChat);

            mRetryTxt = itemView.findViewById(R.id.retry);
            mRetryContainer = itemView.findViewById(R.id.retry_container);

            // Only the retry text is null-checked here; setState uses retry_container directly,
            // and it is only called for type 1 rows.
            if (mRetryTxt != null) {
                mRetryTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
            }
        }

        void setDateMessage(String date) {
            if (mDateMessageView == null) return;
            mDateMessageView.setText(date);
        }

        /**
         * The content is URL-decoded before display, so "Hi%20there" or "Hi+there" shows as "Hi
         * there". A malformed escape such as a lone % makes decode throw, and the raw string is
         * shown instead.
         */
        void setMessage(String message) {
            if (mMessageView == null) return;
            try {
                mMessageView.setText(URLDecoder.decode(message, "UTF-8"));
            } catch (Exception e) {
                mMessageView.setText(message);
            }
        }

        /**
         * Loads the avatar at 50 × 50 dp, center-cropped, with the user's own placeholder both
         * while loading and on failure; the callback only logs the outcome.
         */
        void setProfilePhotoSender(User user) {
            if (user != null && user.getProfilePhoto() != null) {
                NdaApplication.app().getPicasso()
                        .load(user.getProfilePhoto())
                        .error(user.getPlaceHolder())
                        .placeholder(user.getPlaceHolder())
                        .resize(PixelUtil.dpToPx(context, 50), PixelUtil.dpToPx(context, 50))
                        .noFade()
                        .centerCrop()
                        .into(mImageProfileMessageChat, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                DebugLog.i("ContentValues", "on success");
                            }

                            @Override
                            public void onError() {
                                DebugLog.i("ContentValues", "on error");

                            }
                        });
            } else {
                // Cancelling first stops a load started for this view's earlier binding from
                // landing on the recycled row after the static placeholder is set.
                NdaApplication.app().getPicasso().cancelRequest(mImageProfileMessageChat);
                mImageProfileMessageChat.setImageResource(R.drawable.story_place_holder);
            }
        }

        /**
         * State 6 means a failed send and shows retry. The position is read when the click
         * happens, so rows shifted before a rebind still retry this row's message.
         */
        public void setState(int state, final int pos) {
            if (state == 6) {
                mRetryContainer.setVisibility(View.VISIBLE);
                mRetryContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int current = getAdapterPosition();
                        if (current != RecyclerView.NO_POSITION)
                            sendMessageCallback.retrySendTextMessageFail(mMessages.get(current));
                    }
                });
            } else {
                mRetryContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holder for photo rows in both directions; a single progress bar covers whichever image load
     * is running.
     */
    public class MessagePhotoHolder extends RecyclerView.ViewHolder {
        private TextView mDateMessageView;
        private ImageView mImageViewMessageChat;
        private CustomCircleImageView mImageProfileMessageChat;

        private ProgressBar blockProgress;

        private TextView mRetryTxt;
        private RelativeLayout mRetryContainer;

        public MessagePhotoHolder(View itemView) {
            super(itemView);
            mDateMessageView = itemView.findViewById(R.id.dateMessage);
            mDateMessageView.setTypeface(NdaApplication.app().getFont().getByName(1));

            mImageProfileMessageChat = itemView.findViewById(R.id.imageProfileMessageChat);
            mImageViewMessageChat = itemView.findViewById(R.id.imageViewMessageChat);
            blockProgress = itemView.findViewById(R.id.pb_loader);

            mRetryTxt = itemView.findViewById(R.id.retry);
            mRetryContainer = itemView.findViewById(R.id.retry_container);

            if (mRetryTxt != null) {
                mRetryTxt.setTypeface(NdaApplication.app().getFont().getByName(1));
            }
        }

        void setDateMessage(String date) {
            if (mDateMessageView == null) return;
            mDateMessageView.setText(date);
        }

        void setProfilePhotoSender(User user) {
            // The avatar load shares blockProgress with the message photo, so the first callback
            // to finish hides the bar.
            showProgressBar();
            if (user != null && user.getProfilePhoto() != null) {
                NdaApplication.app().getPicasso()
                        .load(user.getProfilePhoto())
                        .placeholder(user.getPlaceHolder())
                        .error(user.getPlaceHolder())
                        .resize(PixelUtil.dpToPx(context, 50), PixelUtil.dpToPx(context, 50))
                        .noFade()
                        .centerCrop()
                        .into(mImageProfileMessageChat, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                hideProgressBar();
                            }

                            @Override
                            public void onError() {
                                hideProgressBar();
                                mImageProfileMessageChat.setImageResource(R.drawable.story_place_holder);
                            }
                        });
            } else {
                hideProgressBar();
                mImageProfileMessageChat.setImageResource(R.drawable.story_place_holder);
            }
        }

        /**
         * Loads a remote photo sized to the view by fit(), with a grey placeholder while loading
         * and the story placeholder on failure; tapping the image passes the same URL to
         * messageClickListener.
         */
        void setMessagePhoto(String photoUrl) {
            showProgressBar();
            NdaApplication.app().getPicasso()
                    .load(photoUrl)
                    .placeholder(R.color.grey5)
                    .error(R.drawable.story_place_holder)
                    .fit()
                    .noFade()
                    .centerCrop()
                    .into(mImageViewMessageChat, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            hideProgressBar();
                        }

                        @Override
                        public void onError() {
                            hideProgressBar();
                            mImageViewMessageChat.setImageResource(R.drawable.story_place_holder);
                        }
                    });
            mImageViewMessageChat.setOnClickListener(v -> messageClickListener.onClick(photoUrl));
        }

        public void showProgressBar() {
            blockProgress.setVisibility(View.VISIBLE);
        }

        public void hideProgressBar() {
            blockProgress.setVisibility(View.GONE);
        }

        /**
         * Loads the file from disk at a fixed 150 × 150 dp instead of using fit(), and a tap hands
         * the file path, not a URL, to the click listener.
         */
        public void setLocalMessagePhoto(String photoFilePath) {
            showProgressBar();
            NdaApplication.app().getPicasso()
                    .load(new File(photoFilePath))
                    .placeholder(R.drawable.story_place_holder)
                    .error(R.drawable.story_place_holder)
                    .resize(PixelUtil.dpToPx(context, 150), PixelUtil.dpToPx(context, 150))
                    .noFade()
                    .centerCrop()
                    .into(mImageViewMessageChat, new Callback() {
                        @Override
                        public void onSuccess() {
                            hideProgressBar();
                        }

                        @Override
                        public void onError() {
                            hideProgressBar();
                            mImageViewMessageChat.setImageResource(R.drawable.story_place_holder);
                        }
                    });
            mImageViewMessageChat.setOnClickListener(v -> messageClickListener.onClick(photoFilePath));
        }

        /**
         * The retry click reads mMessages at pos, the index captured at bind time, and passes that
         * item to retrySendPhotoMessageFail.
         */
        void setState(int state, final int pos) {
            if (state == 6) {
                mRetryContainer.setVisibility(View.VISIBLE);
                mRetryContainer.setOnClickListener(v -> sendMessageCallback.retrySendPhotoMessageFail(mMessages.get(pos)));
            } else {
                mRetryContainer.setVisibility(View.GONE);
            }
        }
    }
}
