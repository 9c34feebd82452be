/*
 * Holds one row of the current user's own stories: the story picture with a progress bar, the like
 * and seen counts, the creation time and a mask for pending stories. Callers set the text through
 * the setters, start the picture load with setStoryImage and toggle the mask. The progress bar is
 * hidden when the load ends either way.
 */
package com.synelin.nda.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.synelin.nda.NdaApplication;
import com.synelin.nda.R;

public class MyStoryViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.item_picture)
    ImageView mImageViewStoryImage;
    @BindView(R.id.liked_txt)
    TextView mTextViewLiked;
    @BindView(R.id.seen_txt)
    TextView mTextViewSeen;
    @BindView(R.id.vertical_divider)
    View verticalDivider;
    @BindView(R.id.created_at)
    TextView mTextViewCreatedAt;
    @BindView(R.id.pb_loader)
    protected ProgressBar blockProgress;
    @BindView(R.id.iv_user_story_mask)
    protected View mStoryMask;

    public MyStoryViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mTextViewSeen.setTypeface(NdaApplication.app().getFont().getByName(1));
        mTextViewLiked.setTypeface(NdaApplication.app().getFont().getByName(1));
        mTextViewCreatedAt.setTypeface(NdaApplication.app().getFont().getByName(1));
    }

    public void setStoryImage(String photo) {
        // The bar is hidden on both success and error, so a failed load leaves the placeholder
        // picture and no spinner; noFade shows the image at once.
        NdaApplication.app().getPicasso().load(photo).noFade().into(mImageViewStoryImage, new Callback() {
            @Override
            public void onSuccess() {
                hideProgressBar();
            }

            @Override
            public void onError() {
                hideProgressBar();
                mImageViewStoryImage.setImageResource(R.drawable.story_place_holder);
            }
        });
    }

    public ImageView getImageViewStoryImage() {
        return mImageViewStoryImage;
    }

    public void setLiked(String mLiked) {
        mTextViewLiked.setText(mLiked);
    }

    public void setSeen(String mSeen) {
        mTextViewSeen.setText(mSeen);
    }

    public void setVerticalDivider(View verticalDivider) {
        // Only the field is replaced; the view in the layout is left as it is.
        this.verticalDivider = verticalDivider;
    }

    public void setCreatedAt(String createdAt) {
        mTextViewCreatedAt.setText(createdAt);
    }

    public void showProgressBar() {
        blockProgress.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        blockProgress.setVisibility(View.GONE);
    }

    public void setMask(boolean isPending) {
        // GONE means the mask takes no space when the story is not pending.
        mStoryMask.setVisibility(isPending ? View.VISIBLE : View.GONE);
    }
}
