/*
 * Holds one story row: a round user picture, the story picture with a progress bar, the like and
 * seen counts, a divider and a user details block. Getters hand out the bound views or the current
 * text of the counts. Setters replace the text or the field references, and setStoryImage starts
 * the picture load, which hides the bar when it ends.
 */
package com.synelin.nda.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.view.customView.CustomCircleImageView;

public class StoryViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.user_picture)
    protected CustomCircleImageView userImage;
    @BindView(R.id.item_picture)
    protected ImageView storyImage;
    @BindView(R.id.liked_txt)
    protected TextView liked;
    @BindView(R.id.seen_txt)
    protected TextView seen;
    @BindView(R.id.vertical_divider)
    protected View verticalDivider;
    @BindView(R.id.user_details)
    protected LinearLayout userDetails;
    @BindView(R.id.pb_loader)
    protected ProgressBar blockProgress;


    public StoryViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        seen.setTypeface(NdaApplication.app().getFont().getByName(1));
        liked.setTypeface(NdaApplication.app().getFont().getByName(1));
    }

    public CustomCircleImageView getUserImage() {
        return userImage;
    }

    public ImageView getStoryImage() {
        return storyImage;
    }

    public String getLiked() {
        // Returns the text as shown, so it reflects the last setLiked call or the layout's
        // starting text.
        return liked.getText().toString();
    }

    public String getSeen() {
        return seen.getText().toString();
    }

    public View getVerticalDivider() {
        return verticalDivider;
    }

    public LinearLayout getUserDetails() {
        return userDetails;
    }

    public void setUserImage(CustomCircleImageView userImage) {
        // Only this field changes; the view already in the layout is untouched, and getUserImage
        // returns the new one afterwards.
        this.userImage = userImage;
    }

    public void setStoryImage(String photo) {
        NdaApplication.app().getPicasso().load(photo).noFade().into(storyImage, new Callback() {
            @Override
            public void onSuccess() {
                hideProgressBar();
            }

            @Override
            public void onError() {
                hideProgressBar();
                // The placeholder goes through Picasso into the same view rather than being set
                // directly, so it takes the place of any request still tied to that view.
                NdaApplication.app().getPicasso().load(R.drawable.story_place_holder).into(storyImage);
            }
        });
    }

    public void setLiked(String mLiked) {
        this.liked.setText(mLiked);
    }

    public void setSeen(String mSeen) {
        this.seen.setText(mSeen);
    }

    public void setVerticalDivider(View verticalDivider) {
        this.verticalDivider = verticalDivider;
    }

    public void setUserDetails(LinearLayout userDetails) {
        this.userDetails = userDetails;
    }

    public void showProgressBar() {
        blockProgress.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        blockProgress.setVisibility(View.GONE);
    }
}
