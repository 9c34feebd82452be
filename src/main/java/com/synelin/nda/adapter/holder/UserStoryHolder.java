/*
 * Shows one story picture in a RecyclerView cell, with an overlay image and a clickable container.
 * setImage loads the first photo of a Story through the application's shared Picasso instance,
 * falling back to a placeholder drawable. setMask shows or removes the overlay. setVisibility
 * hides or shows the cell as a whole, and setOnClickListener attaches a click handler to the whole
 * item view.
 */
package com.synelin.nda.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;
import com.synelin.nda.model.story.Story;

public class UserStoryHolder extends RecyclerView.ViewHolder {


    @BindView(R.id.iv_user_story)
    protected ImageView mUserStory;

    @BindView(R.id.iv_user_story_mask)
    protected ImageView mStoryMask;

    @BindView(R.id.rl_user_story)
    protected View mContainer;

    public UserStoryHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setImage(Story story) {
        String image = "";

        // A null or empty photo list loads the placeholder drawable itself, so the cell still gets
        // an image.
        if (story.getPhotos() == null || story.getPhotos().isEmpty()) {
            NdaApplication.app().getPicasso().load(R.drawable.story_place_holder).into(mUserStory);
        } else {
            // An empty first entry shows the placeholder drawable, so a recycled view does not
            // keep the previous story's picture.
            image = image.concat(story.getPhotos().get(0));
            if (!image.isEmpty()) {
                Picasso pic = NdaApplication.app().getPicasso();
                // Here the placeholder is shown only while the photo URL loads.
                pic.load(image).placeholder(R.drawable.story_place_holder).into(mUserStory);
            } else {
                NdaApplication.app().getPicasso().load(R.drawable.story_place_holder).into(mUserStory);
            }
        }
    }

    public void setMask(boolean visible) {
        mStoryMask.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        itemView.setOnClickListener(clickListener);
    }

    public void setVisibility(boolean visible) {
        // All three views are toggled, and GONE takes them out of layout.
        itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
        mUserStory.setVisibility(visible ? View.VISIBLE : View.GONE);
        mContainer.setVisibility(visible ? View.VISIBLE : View.GONE);

    }
}
