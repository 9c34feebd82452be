package com.synelin.nda.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.listener.RecycleViewItemClickListener;
import com.synelin.nda.model.Notification;
import com.synelin.nda.model.NotificationRow;
import com.synelin.nda.tools.CustomTypefaceColoredSpan;
import com.synelin.nda.tools.PixelUtil;
import com.synelin.nda.tools.Tools;
import com.synelin.nda.tools.enumerations.NotificationListItemType;
import com.synelin.nda.tools.enumerations.NotificationType;
import com.synelin.nda.view.customView.CustomCircleImageView;

import java.util.ArrayList;

/**
 * Adapter for the notification list. It keeps the raw notifications and a parallel list of rows,
 * and only the rows drive what is displayed. The rows can also hold a trailing LOADER row that has
 * no notification.
 */
public class NotificationsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Notification> notifications;
    private ArrayList<NotificationRow> notificationRows;
    private RecycleViewItemClickListener itemClickListener;
    private LayoutInflater inflater;
    private Long serverTime;

    public NotificationsListAdapter(Context context, Long serverTime, ArrayList<Notification> notifications, RecycleViewItemClickListener itemClickListener){
        this.context = context;
        this.serverTime = serverTime;
        this.notifications = notifications;
        // The rows are built once, from the list as it stands now. Later changes through
        // setNotifications or appendNotifications show up only after buildNotificationsRowsList is
        // called.
        this.notificationRows = createNotificationsRowList();
        this.itemClickListener = itemClickListener;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Maps each notification's type string to a row type. Any type other than LIKE, INVITATION or
     * SUGGESTION falls back to DATA. A null type string throws here, because equals is called on
     * it.
     */
    private ArrayList<NotificationRow> createNotificationsRowList(){
        ArrayList<NotificationRow> notificationsList = new ArrayList<>();

        for (int i=0;i<notifications.size();i++){
            NotificationRow notificationRow = new NotificationRow();
            notificationRow.setNotification(notifications.get(i));
            if(notifications.get(i).getType().equals(NotificationType.LIKE.getType())) {
                notificationRow.setType(NotificationListItemType.LIKE);
            }else if (notifications.get(i).getType().equals(NotificationType.INVITATION.getType())){
                notificationRow.setType(NotificationListItemType.INVITATION);
            }else if (notifications.get(i).getType().equals(NotificationType.SUGGESTION.getType())){
                notificationRow.setType(NotificationListItemType.SUGGESTION);
            } else {
                notificationRow.setType(NotificationListItemType.DATA);
            }
            notificationsList.add(notificationRow);
        }

        return notificationsList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if(viewType == NotificationListItemType.DATA.getType()) {
            View contactNotificationView = inflater.inflate(R.layout.contact_story_notif_item, parent, false);
            holder = new ContactStoryViewHolder(contactNotificationView);
        } else if (viewType == NotificationListItemType.LIKE.getType()) {
            View likeNotificationView = inflater.inflate(R.layout.liked_story_notif_item, parent, false);
            holder = new UserLikeViewHolder(likeNotificationView);
        } else if (viewType == NotificationListItemType.LOADER.getType()) {
            View view = inflater.inflate(R.layout.stories_loader, parent, false);
            holder = new LoaderHolder(view);
        } else if (viewType == NotificationListItemType.INVITATION.getType()) {
            View contactNotificationView = inflater.inflate(R.layout.contact_story_notif_item, parent, false);
            holder = new ContactStoryViewHolder(contactNotificationView);
        } else if (viewType == NotificationListItemType.SUGGESTION.getType()) {
            View contactNotificationView = inflater.inflate(R.layout.contact_story_notif_item, parent, false);
            holder = new ContactStoryViewHolder(contactNotificationView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Notification currentNotification = notificationRows.get(position).getNotification();
        if(getItemViewType(position) == NotificationListItemType.DATA.getType()) {
            bindContactNotificationRow((ContactStoryViewHolder) holder, position, currentNotification);
        } else if(getItemViewType(position) == NotificationListItemType.INVITATION.getType()) {
            bindContactNotificationRow((ContactStoryViewHolder) holder, position, currentNotification);
        } else if(getItemViewType(position) == NotificationListItemType.LIKE.getType()) {
            bindLikeNotificationRow((UserLikeViewHolder) holder, position, currentNotification);
        } else if(getItemViewType(position) == NotificationListItemType.SUGGESTION.getType()) {
            bindContactNotificationRow((ContactStoryViewHolder) holder, position, currentNotification);
        }
    }

    /**
     * The progress bar is shown first, and the Picasso callback hides it. If the story has no
     * photos, no request is made and the bar stays visible.
     */
    private void bindLikeNotificationRow(UserLikeViewHolder holder, final int position, Notification currentNotification) {
        final UserLikeViewHolder userLikesStoryViewHolder = holder;
        userLikesStoryViewHolder.showProgressBar();
        if (currentNotification != null && currentNotification.getStory() != null){
            setStoryPicture(currentNotification, userLikesStoryViewHolder);
            // The like count is cast to int and used both to pick the plural form and as the
            // format argument. For example, 3 picks the "other" form with the text "3".
            String message = context.getResources().getQuantityString(R.plurals.notif_like,
                    (int) currentNotification.getStory().getLikedNbr(), (int) currentNotification.getStory().getLikedNbr());

            userLikesStoryViewHolder.notifMessage.setText(message);

            userLikesStoryViewHolder.notifDate.setText(Tools.getNotifAgoTime(context, currentNotification.getCreatedAt(), serverTime));

            // Row background: white when read, light grey when unread.
            if(currentNotification.isReaded()){
                userLikesStoryViewHolder.baseContainer.setBackgroundColor(Color.WHITE);
            }else {
                userLikesStoryViewHolder.baseContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.light_grey4));
            }

            // The click handler captures the position at bind time. It reports that index and not
            // the holder's current adapter position.
            userLikesStoryViewHolder.itemView.setOnClickListener(view -> itemClickListener.onClick(position));
        } else {
            userLikesStoryViewHolder.hideProgressBar();
            userLikesStoryViewHolder.storyPicture.setImageResource(R.drawable.story_place_holder);
        }
    }

    private void setStoryPicture(Notification currentNotification, final UserLikeViewHolder userLikesStoryViewHolder) {
        if(currentNotification.getStory().getPhotos() !=null && currentNotification.getStory().getPhotos().size() > 0){
            // Only the first photo is loaded. It is resized to 70×50 dp and center-cropped.
            String url = "".concat(currentNotification.getStory().getPhotos().get(0));

            // The return value is ignored. The load below goes through Picasso.with(context).
            NdaApplication.app().getPicasso();

            Picasso.with(context).load(url).
                    resize(PixelUtil.dpToPx(context, 70),PixelUtil.dpToPx(context, 50)).
                    noFade().centerCrop()
                    .into(userLikesStoryViewHolder.storyPicture, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            userLikesStoryViewHolder.hideProgressBar();
                        }

                        @Override
                        public void onError() {
                            userLikesStoryViewHolder.hideProgressBar();
                        }
                    });
        }
    }

    private void bindContactNotificationRow(ContactStoryViewHolder contactStoryViewHolder, final int position, Notification currentNotification) {
        contactStoryViewHolder.showProgressBar();
        if (currentNotification != null && currentNotification.getUser() != null){
            setUpUserPic(currentNotification, contactStoryViewHolder);
            setUpUserInfo(currentNotification, contactStoryViewHolder);

            contactStoryViewHolder.notifDate.setText(Tools.getNotifAgoTime(context, currentNotification.getCreatedAt(), serverTime));

            if(currentNotification.isReaded()){
                contactStoryViewHolder.baseContainer.setBackgroundColor(Color.WHITE);
            }else {
                contactStoryViewHolder.baseContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.light_grey4));
            }

            contactStoryViewHolder.itemView.setOnClickListener(view -> itemClickListener.onClick(position));
        } else {
            contactStoryViewHolder.hideProgressBar();
            contactStoryViewHolder.userImage.setImageResource(R.drawable.story_place_holder);
        }
    }

    private void setUpUserPic(Notification currentNotif, final ContactStoryViewHolder contactStoryViewHolder) {
        String url = currentNotif.getUser().getProfilePhoto();
        // With a null or empty URL no request is made, so the progress bar shown by the caller
        // stays visible.
        if (url != null && !url.isEmpty()) {
            NdaApplication.app().getPicasso();
            Picasso.with(context).load(url)
                    .resize(PixelUtil.dpToPx(context, 50), PixelUtil.dpToPx(context, 50))
                    .noFade().placeholder(R.color.gray).into(contactStoryViewHolder.userImage, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    contactStoryViewHolder.hideProgressBar();
                }

                @Override
                public void onError() {
                    contactStoryViewHolder.hideProgressBar();
                }
            });
        }
    }

    private void setUpUserInfo(Notification currentNotification, ContactStoryViewHolder contactStoryViewHolder) {
        // With a null first name the message text is not set at all, and a recycled holder keeps
        // its old text.
        if (currentNotification.getUser().getFirstName() != null){
            String firstName = currentNotification.getUser().getFirstName();
            // CONTACT, INVITATION and SUGGESTION each have their own text. Every other type,
            // including DATA rows of other kinds, gets add_story_notif.
            String message = currentNotification.getType().equals(NotificationType.CONTACT.getType()) ?
                    context.getString(R.string.contact_notif) :
                    currentNotification.getType().equals(NotificationType.INVITATION.getType()) ?
                            context.getString(R.string.invitation_notif) :
                            currentNotification.getType().equals(NotificationType.SUGGESTION.getType()) ?
                                    context.getString(R.string.seen_your_profile) :
                                    context.getString(R.string.add_story_notif);

            // The first name is drawn with font index 3 and the message with index 1, both in
            // light_black1. They are joined by a single space.
            Spannable spannableFirstName = new SpannableString(firstName);
            spannableFirstName.setSpan(new CustomTypefaceColoredSpan("Gothic",
                            NdaApplication.app().getFont().getByName(3),
                            ContextCompat.getColor(context, R.color.light_black1)), 0, spannableFirstName.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contactStoryViewHolder.notifMessage.setText(spannableFirstName);

            Spannable spannableMessage = new SpannableString(message);
            spannableMessage.setSpan(new CustomTypefaceColoredSpan("Gothic",
                            NdaApplication.app().getFont().getByName(1),
                            ContextCompat.getColor(context, R.color.light_black1)), 0, spannableMessage.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            contactStoryViewHolder.notifMessage.append(" ");
            contactStoryViewHolder.notifMessage.append(spannableMessage);
        }
    }

    @Override
    public int getItemCount() {
        return notificationRows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return notificationRows.get(position).getType().getType();
    }

    public ArrayList<NotificationRow> getNotificationsRows() {
        return notificationRows;
    }

    /**
     * Enabling appends a LOADER row at the end. Disabling removes the last row whatever it is, and
     * throws if the list is empty. Calls must alternate so that only the footer row gets removed.
     * No notify call is made here.
     */
    public void enableFooter(boolean enabled){
        if (enabled){
            NotificationRow notifRow = new NotificationRow();
            notifRow.setType(NotificationListItemType.LOADER);
            this.notificationRows.add(notifRow);
        } else {
            this.notificationRows.remove(this.notificationRows.size()-1);
        }
    }

    public ArrayList<Notification> getNotifs() {
        return notifications;
    }

    public void setNotifications(ArrayList<Notification> notifications) {
        this.notifications = notifications;
    }

    /**
     * Added items do not appear until buildNotificationsRowsList is called. If the current list is
     * null, the items are dropped.
     */
    public void appendNotifications(ArrayList<Notification> moreNotifications){
        if(moreNotifications == null)return;
        if(this.notifications != null){
            this.notifications.addAll(moreNotifications);
        }
    }

    public void buildNotificationsRowsList(){
        this.notificationRows = createNotificationsRowList();
    }

    /**
     * Marks every notification behind a row as read. Footer rows have no notification and are
     * skipped. No notify call is made.
     */
    public void updateAll(){
        for (int i=0;i<notificationRows.size();i++){
            if (notificationRows.get(i).getNotification() != null){
                notificationRows.get(i).getNotification().setReaded(1);
            }
        }
    }

    public void setServerTime(Long serverTime) {
        this.serverTime = serverTime;
    }

    static class ContactStoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.user_picture) CustomCircleImageView userImage;
        @BindView(R.id.notif_message) TextView notifMessage;
        @BindView(R.id.notif_date) TextView notifDate;
        @BindView(R.id.base_container) RelativeLayout baseContainer;
        @BindView(R.id.pb_loader)
        protected
        ProgressBar blockProgress;

        public ContactStoryViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The typeface for the message is not set here. setUpUserInfo styles that text through
            // spans.
            notifDate.setTypeface(NdaApplication.app().getFont().getByName(1));
        }

        public void showProgressBar() {
            blockProgress.setVisibility(View.VISIBLE);
        }

        public void hideProgressBar() {
            blockProgress.setVisibility(View.GONE);
        }
    }

    static class UserLikeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.story_picture) ImageView storyPicture;
        @BindView(R.id.notif_date) TextView notifDate;
        @BindView(R.id.notif_message) TextView notifMessage;
        @BindView(R.id.base_container) RelativeLayout baseContainer;
        @BindView(R.id.pb_loader)
        protected
        ProgressBar blockProgress;

        public UserLikeViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            notifDate.setTypeface(NdaApplication.app().getFont().getByName(1));
            notifMessage.setTypeface(NdaApplication.app().getFont().getByName(1));
        }

        public void showProgressBar() {
            blockProgress.setVisibility(View.VISIBLE);
        }

        public void hideProgressBar() {
            blockProgress.setVisibility(View.GONE);
        }
    }

    static class LoaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.progress_stories_list) ProgressBar progress;

        public LoaderHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
