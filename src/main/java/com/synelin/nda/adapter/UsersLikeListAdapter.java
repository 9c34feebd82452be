/*
 * Shows the users who liked something as a paged list, where a null entry stands for a loading
 * footer. The caller's list is used in place, and appendUser and enableFooter change it directly.
 * getItemViewType maps null to the loader type and anything else to the data type, and
 * onCreateViewHolder and onBindViewHolder follow that choice. Data rows load the profile photo
 * through the app's Picasso instance, show the first name and a friend marker, and report clicks
 * by position to the listener.
 */
package com.synelin.nda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.listener.RecycleViewItemClickListener;
import com.synelin.nda.model.user.User;
import com.synelin.nda.tools.PixelUtil;
import com.synelin.nda.tools.enumerations.LikesType;
import com.synelin.nda.tools.enumerations.UserRelationShipState;

import java.util.ArrayList;

public class UsersLikeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;
    private final ArrayList<User> users;
    private final RecycleViewItemClickListener clickListener;

    public UsersLikeListAdapter(Context context, ArrayList<User> users, RecycleViewItemClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        // The list is kept by reference, not copied, so appending or toggling the footer also
        // changes the caller's list; when it is null, getItemCount reports zero.
        this.users = users;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any other type, which in practice is the loader type from getItemViewType, gets the
        // loader layout.
        if (viewType == LikesType.DATA.getType()) {
            View view = inflater.inflate(R.layout.like_list_item, parent, false);
            holder = new UserLikeViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.stories_loader, parent, false);
            holder = new LoaderHolder(view);
        }

        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Loader rows have nothing to bind, so only data rows are filled.
        if (getItemViewType(position) == LikesType.DATA.getType()) {
            final UserLikeViewHolder userLikeViewHolder = (UserLikeViewHolder) holder;
            User user = users.get(position);
            if (user != null) {
                String profilePhotoLink = user.getProfilePhoto();
                // With no photo link any pending load is cancelled, the placeholder is shown, and
                // no progress bar is shown.
                if (profilePhotoLink != null && !profilePhotoLink.isEmpty()) {
                    // The bar stays visible until Picasso reports success or error, and each
                    // callback hides it.
                    userLikeViewHolder.showProgressBar();
                    // The photo is resized to 40dp square, converted to pixels for this screen,
                    // and shows a gray placeholder while it loads.
                    NdaApplication.app().getPicasso().load(profilePhotoLink)
                            .resize(PixelUtil.dpToPx(context, 40), PixelUtil.dpToPx(context, 40))
                            .noFade()
                            .placeholder(R.color.gray)
                            .into(userLikeViewHolder.userPicture, new Callback() {
                                @Override
                                public void onSuccess() {
                                    userLikeViewHolder.hideProgressBar();
                                }

                                @Override
                                public void onError() {
                                    userLikeViewHolder.hideProgressBar();
                                    userLikeViewHolder.userPicture.setImageResource(R.drawable.story_place_holder);
                                }
                            });
                } else {
                    // The holder may be recycled from a row whose photo is still loading; without
                    // the cancel, that old photo could land on this row.
                    NdaApplication.app().getPicasso().cancelRequest(userLikeViewHolder.userPicture);
                    userLikeViewHolder.hideProgressBar();
                    userLikeViewHolder.userPicture.setImageResource(R.drawable.story_place_holder);
                }
                userLikeViewHolder.userName.setText(user.getFirstName());
                userLikeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is the one captured at bind time, so it is what this row
                        // held when it was last bound.
                        clickListener.onClick(position);
                    }
                });

                // For non-friends the marker is made invisible rather than gone, so it keeps its
                // space and the row layout stays the same either way.
                if (user.getRelationship().equals(UserRelationShipState.FRIEND)) {
                    userLikeViewHolder.isFriend.setVisibility(View.VISIBLE);
                } else {
                    userLikeViewHolder.isFriend.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if (users == null)
            return 0;
        else
            return users.size();
    }

    public void appendUser(ArrayList<User> userArrayList) {
        if (userArrayList == null)
            return;

        if (userArrayList != null) {
            users.addAll(userArrayList);
        }
    }

    public void enableFooter(boolean enabled) {
        if (enabled) {
            // A null entry makes the last position a loader row; passing false removes whatever is
            // last, which is the footer only if one was added before.
            users.add(null);
        } else {
            users.remove(users.size() - 1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries are the footer placeholders added by enableFooter.
        return users.get(position) == null ? LikesType.LOADER.getType() : LikesType.DATA.getType();
    }

    public User getUserAtPosition(int pos) {
        return users.get(pos);
    }

    static class UserLikeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.user_picture)
        ImageView userPicture;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.is_friend)
        ImageView isFriend;
        @BindView(R.id.pb_loader)
        protected ProgressBar blockProgress;

        public UserLikeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            userName.setTypeface(NdaApplication.app().getFont().getByName(1));
        }

        public void showProgressBar() {
            blockProgress.setVisibility(View.VISIBLE);
        }

        /**
         * GONE rather than INVISIBLE lets the bar give up its space once the photo has loaded or
         * failed.
         */
        public void hideProgressBar() {
            blockProgress.setVisibility(View.GONE);
        }
    }

    static class LoaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.progress_stories_list)
        ProgressBar progress;

        public LoaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
